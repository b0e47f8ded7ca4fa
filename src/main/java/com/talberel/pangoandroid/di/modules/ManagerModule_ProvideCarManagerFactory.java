/*
 * Dagger factory for CarManager. get fetches a SharedPrefManager, an AccountManager and a
 * ParamsProvider from their providers and passes them, with the module, to the static helper.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.parkingActions.CarManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideCarManagerFactory implements Factory<CarManager> {
  private ManagerModule module;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<AccountManager> accountManagerProvider;

  private Provider<ParamsProvider> paramsProvider;

  public ManagerModule_ProvideCarManagerFactory(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ParamsProvider> paramsProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.paramsProvider = paramsProvider;
  }

  public static ManagerModule_ProvideCarManagerFactory create(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ParamsProvider> paramsProvider) {
    return new ManagerModule_ProvideCarManagerFactory(module, sharedPrefManagerProvider, accountManagerProvider, paramsProvider);
  }

  /**
   * Calls ManagerModule.provideCarManager and wraps the result in checkNotNull, so a null result
   * becomes a NullPointerException with the given message rather than reaching callers.
   */
  public static CarManager provideCarManager(ManagerModule instance,
      SharedPrefManager sharedPrefManager, AccountManager accountManager,
      ParamsProvider paramsProvider) {
    return Preconditions.checkNotNull(instance.provideCarManager(sharedPrefManager, accountManager, paramsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CarManager get() {
    // Arguments go in the same order as the module method's parameters.
    return provideCarManager(module, sharedPrefManagerProvider.get(), accountManagerProvider.get(), paramsProvider.get());
  }
}
