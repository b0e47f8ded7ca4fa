/*
 * Dagger Factory for GetAppLinksController. It holds Providers for PApi, NetworkUtils and Utils
 * and asks them for instances only inside get.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppLinksController_Factory implements Factory<GetAppLinksController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  public GetAppLinksController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  /**
   * Returns a new controller each call; any reuse of the dependencies depends on the providers
   * alone.
   */
  @Override
  public GetAppLinksController get() {
    return new GetAppLinksController(apiProvider.get(), networkUtilsProvider.get(), iUtilsProvider.get());
  }

  /**
   * Static creator mirroring the constructor's argument order.
   */
  public static GetAppLinksController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new GetAppLinksController_Factory(apiProvider, networkUtilsProvider, iUtilsProvider);
  }
}
