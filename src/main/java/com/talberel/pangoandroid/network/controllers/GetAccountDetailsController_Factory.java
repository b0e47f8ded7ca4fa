/*
 * Dagger Factory for GetAccountDetailsController that holds Providers for PApi, NetworkUtils,
 * SharedPrefManager and IUtils. Those four are resolved only when get runs.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountDetailsController_Factory implements Factory<GetAccountDetailsController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<IUtils> iUtilsProvider;

  public GetAccountDetailsController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<IUtils> iUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  /**
   * Creates a new controller per call from the four providers, in constructor order. The
   * controller later casts the IUtils it receives to Utils when parsing.
   */
  @Override
  public GetAccountDetailsController get() {
    return new GetAccountDetailsController(apiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), iUtilsProvider.get());
  }

  /**
   * Static creator taking the same four providers in the same order as the constructor.
   */
  public static GetAccountDetailsController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<IUtils> iUtilsProvider) {
    return new GetAccountDetailsController_Factory(apiProvider, networkUtilsProvider, sharedPrefManagerProvider, iUtilsProvider);
  }
}
