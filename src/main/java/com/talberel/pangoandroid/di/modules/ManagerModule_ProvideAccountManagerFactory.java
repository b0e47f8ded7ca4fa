/*
 * Dagger factory for the AccountManager binding. get pulls a SharedPrefManager and a
 * ParamsProvider from their providers and passes them, with the module, to the static helper.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideAccountManagerFactory implements Factory<AccountManager> {
  private ManagerModule module;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<ParamsProvider> paramsProvider;

  public ManagerModule_ProvideAccountManagerFactory(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<ParamsProvider> paramsProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.paramsProvider = paramsProvider;
  }

  public static ManagerModule_ProvideAccountManagerFactory create(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<ParamsProvider> paramsProvider) {
    return new ManagerModule_ProvideAccountManagerFactory(module, sharedPrefManagerProvider, paramsProvider);
  }

  /**
   * Calls the module's provider method and, through checkNotNull, throws a NullPointerException
   * with the given message instead of returning null.
   */
  public static AccountManager provideAccountManager(ManagerModule instance,
      SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider) {
    return Preconditions.checkNotNull(instance.provideAccountManager(sharedPrefManager, paramsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(module, sharedPrefManagerProvider.get(), paramsProvider.get());
  }
}
