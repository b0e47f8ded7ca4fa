/*
 * Dagger factory for DataManager, the widest binding in ManagerModule. get resolves six
 * dependencies from their providers and forwards them, with the module, to the static helper:
 * shared preferences, language, ringtone, params, account and utilities.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private ManagerModule module;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<LanguageManager> languageManagerProvider;

  private Provider<PangoRingtoneManager> ringtoneManagerProvider;

  private Provider<ParamsProvider> paramsProvider;

  private Provider<AccountManager> accountManagerProvider;

  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvideDataManagerFactory(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<PangoRingtoneManager> ringtoneManagerProvider,
      Provider<ParamsProvider> paramsProvider, Provider<AccountManager> accountManagerProvider,
      Provider<Utils> utilsProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.ringtoneManagerProvider = ringtoneManagerProvider;
    this.paramsProvider = paramsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ManagerModule_ProvideDataManagerFactory create(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<PangoRingtoneManager> ringtoneManagerProvider,
      Provider<ParamsProvider> paramsProvider, Provider<AccountManager> accountManagerProvider,
      Provider<Utils> utilsProvider) {
    return new ManagerModule_ProvideDataManagerFactory(module, sharedPrefManagerProvider, languageManagerProvider, ringtoneManagerProvider, paramsProvider, accountManagerProvider, utilsProvider);
  }

  /**
   * Calls the module's provideDataManager with the arguments in its parameter order. The result
   * passes through checkNotNull, which throws a NullPointerException with the message if the
   * module returns null.
   */
  public static DataManager provideDataManager(ManagerModule instance,
      SharedPrefManager sharedPrefManager, LanguageManager languageManager,
      PangoRingtoneManager pangoRingtoneManager, ParamsProvider paramsProvider,
      AccountManager accountManager, Utils utils) {
    return Preconditions.checkNotNull(instance.provideDataManager(sharedPrefManager, languageManager, pangoRingtoneManager, paramsProvider, accountManager, utils), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DataManager get() {
    // Each provider's get runs here, so asking for a DataManager may first build any of its own
    // dependencies.
    return provideDataManager(module, sharedPrefManagerProvider.get(), languageManagerProvider.get(), ringtoneManagerProvider.get(), paramsProvider.get(), accountManagerProvider.get(), utilsProvider.get());
  }
}
