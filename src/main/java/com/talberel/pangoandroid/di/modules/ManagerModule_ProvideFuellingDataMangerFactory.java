/*
 * Supplies a FuellingDataManager by resolving four dependencies through their providers and
 * passing them to ManagerModule.provideFuellingDataManger. The get method reads the Context,
 * SharedPrefManager, DataManager and AccountManager providers in that order, then rejects a null
 * result. The static proxy makes the same module call with values the caller already holds.
 */
package com.talberel.pangoandroid.di.modules;

import android.content.Context;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideFuellingDataMangerFactory implements Factory<FuellingDataManager> {
  /**
   * The module whose provideFuellingDataManger method every get call invokes; the static proxy
   * does not read it and takes its own instance instead.
   */
  private ManagerModule module;

  private Provider<Context> contextProvider;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManager> accountManagerProvider;

  public ManagerModule_ProvideFuellingDataMangerFactory(
      ManagerModule module,
      Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Nothing is cached here: each call asks all four providers again and invokes the module method
   * again, so whether callers share one FuellingDataManager is decided outside this class.
   */
  @Override
  public FuellingDataManager get() {
    // checkNotNull throws a NullPointerException with the message below if the module returns
    // null, so a caller of get never receives null.
    return Preconditions.checkNotNull(
        module.provideFuellingDataManger(
            contextProvider.get(),
            sharedPrefManagerProvider.get(),
            dataManagerProvider.get(),
            accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideFuellingDataManger(Context, SharedPrefManager, DataManager,
   * AccountManager)}.
   */
  public static FuellingDataManager proxyProvideFuellingDataManager(
      ManagerModule instance,
      Context context,
      SharedPrefManager sharedPrefManager,
      DataManager dataManager,
      AccountManager accountManager) {
    // Same null check as get, but the four dependencies come from the caller, so no provider is
    // resolved here.
    return Preconditions.checkNotNull(
        instance.provideFuellingDataManger(context, sharedPrefManager, dataManager, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
