/*
 * Dagger factory for GetStationByLocationController: it keeps providers for PApi, NetworkUtils and
 * Utils and, on each get, takes one value from each to call the controller's constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStationByLocationController_Factory implements Factory<GetStationByLocationController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Holds the providers as given; nothing is resolved until get.
   */
  public GetStationByLocationController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetStationByLocationController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new GetStationByLocationController_Factory(papiProvider, networkUtilsProvider,
        iUtilsProvider);
  }

  @Override
  public GetStationByLocationController get() {
    // No caching here: every call asks each provider again and returns a new controller.
    return new GetStationByLocationController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
