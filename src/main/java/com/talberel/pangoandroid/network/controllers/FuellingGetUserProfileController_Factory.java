/*
 * Dagger Factory for FuellingGetUserProfileController. It keeps Providers for PApi, NetworkUtils
 * and Utils and asks them for instances only when get is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FuellingGetUserProfileController_Factory implements Factory<FuellingGetUserProfileController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  public FuellingGetUserProfileController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  /**
   * Creates a new controller each time; any sharing of the dependencies depends on the providers,
   * not on this factory.
   */
  @Override
  public FuellingGetUserProfileController get() {
    return new FuellingGetUserProfileController(apiProvider.get(), networkUtilsProvider.get(), iUtilsProvider.get());
  }

  /**
   * Static creator mirroring the constructor, with the same argument order.
   */
  public static FuellingGetUserProfileController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new FuellingGetUserProfileController_Factory(apiProvider, networkUtilsProvider, iUtilsProvider);
  }
}
