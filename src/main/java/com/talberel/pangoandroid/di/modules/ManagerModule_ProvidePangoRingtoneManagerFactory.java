/*
 * Supplies a PangoRingtoneManager by resolving an Application, a LanguageManager, a ParamsProvider
 * and a Utils and passing them to ManagerModule.providePangoRingtoneManager. The get method reads
 * the providers in that order and throws NullPointerException if the module returns null. The
 * static proxy applies the same check to caller-supplied values.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePangoRingtoneManagerFactory
    implements Factory<PangoRingtoneManager> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  /**
   * The LanguageManager factory in this package takes a SharedPrefManager, a ParamsProvider and an
   * IUtils, so obtaining one here may involve resolving those as well.
   */
  private Provider<LanguageManager> languageManagerProvider;

  /**
   * ParamsProvider is also an input to LanguageManager, NetworkUtils and SharedPrefManager;
   * whether they all share one instance is decided by how ParamsProvider is provided, not here.
   */
  private Provider<ParamsProvider> paramsProviderProvider;

  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvidePangoRingtoneManagerFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<Utils> utilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Each call re-resolves all four providers and calls the module once.
   */
  @Override
  public PangoRingtoneManager get() {
    return Preconditions.checkNotNull(
        module.providePangoRingtoneManager(
            applicationProvider.get(),
            languageManagerProvider.get(),
            paramsProviderProvider.get(),
            utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#providePangoRingtoneManager(Application, LanguageManager,
   * ParamsProvider, Utils)}.
   */
  public static PangoRingtoneManager proxyProvidePangoRingtoneManager(
      ManagerModule instance,
      Application application,
      LanguageManager languageManager,
      ParamsProvider paramsProvider,
      Utils utils) {
    return Preconditions.checkNotNull(
        instance.providePangoRingtoneManager(application, languageManager, paramsProvider, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
