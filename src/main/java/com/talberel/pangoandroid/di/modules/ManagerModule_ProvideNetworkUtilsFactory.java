/*
 * Supplies NetworkUtils by combining a DataManager, a ParamsProvider and a Utils from their
 * providers in ManagerModule.provideNetworkUtils. A null result is rejected both in get and in the
 * static proxy, which takes ready instances instead of providers.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideNetworkUtilsFactory implements Factory<NetworkUtils> {
  private ManagerModule module;

  /**
   * Read on each get call, so the NetworkUtils is built around whatever DataManager this provider
   * yields at that moment.
   */
  private Provider<DataManager> dataManagerProvider;

  private Provider<ParamsProvider> paramsProviderProvider;

  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvideNetworkUtilsFactory(
      ManagerModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<Utils> utilsProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Repeats the whole module call on every invocation; any sharing of one NetworkUtils comes from
   * outside this class.
   */
  @Override
  public NetworkUtils get() {
    return Preconditions.checkNotNull(
        module.provideNetworkUtils(
            dataManagerProvider.get(), paramsProviderProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link ManagerModule#provideNetworkUtils(DataManager, ParamsProvider, Utils)}. */
  public static NetworkUtils proxyProvideNetworkUtils(
      ManagerModule instance,
      DataManager dataManager,
      ParamsProvider paramsProvider,
      Utils utils) {
    // Throws NullPointerException with the stated message if provideNetworkUtils returns null.
    return Preconditions.checkNotNull(
        instance.provideNetworkUtils(dataManager, paramsProvider, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
