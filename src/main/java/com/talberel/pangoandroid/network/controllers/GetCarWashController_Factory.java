/*
 * Dagger factory for GetCarWashController. It keeps providers for PApi, NetworkUtils and Utils and
 * builds a new controller from them each time get() is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCarWashController_Factory implements Factory<GetCarWashController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public GetCarWashController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetCarWashController get() {
    // Arguments follow the controller constructor order. A mismatch here would fail to compile,
    // since the three parameter types differ.
    return new GetCarWashController(apiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static convenience that returns a new factory over the same three providers.
   */
  public static GetCarWashController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new GetCarWashController_Factory(apiProvider, networkUtilsProvider, utilsProvider);
  }
}
