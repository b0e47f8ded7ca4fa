/*
 * Supplies GetParkingLotByLocationController objects for dependency injection using two providers,
 * one for PApi and one for NetworkUtils, both read only when get() runs.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetParkingLotByLocationController_Factory implements Factory<GetParkingLotByLocationController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public GetParkingLotByLocationController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  /**
   * Static alternative to the constructor with identical arguments.
   */
  public static GetParkingLotByLocationController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new GetParkingLotByLocationController_Factory(pApiProvider, networkUtilsProvider);
  }

  @Override
  public GetParkingLotByLocationController get() {
    // Builds a new controller per call, passing the API and then the network helpers to match the
    // constructor's parameter order.
    return new GetParkingLotByLocationController(pApiProvider.get(), networkUtilsProvider.get());
  }
}
