/*
 * Dagger factory for GetStaticLocationsController: the constructor or create stores providers for
 * PApi, NetworkUtils and Utils, and get resolves all three into a new controller.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStaticLocationsController_Factory implements Factory<GetStaticLocationsController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Stores the providers only; no value is requested here.
   */
  public GetStaticLocationsController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetStaticLocationsController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new GetStaticLocationsController_Factory(papiProvider, networkUtilsProvider,
        iUtilsProvider);
  }

  @Override
  public GetStaticLocationsController get() {
    // Each call builds a separate controller; arguments are evaluated left to right, so PApi is
    // provided before NetworkUtils and Utils.
    return new GetStaticLocationsController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
