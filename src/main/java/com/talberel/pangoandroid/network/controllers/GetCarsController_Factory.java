/*
 * Dagger factory for GetCarsController that stores providers for PApi, NetworkUtils,
 * SharedPrefManager and Utils. Each get() asks all four providers for instances and passes them to
 * the controller constructor. This creates a new controller per call unless an enclosing component
 * caches the result. The static create() is a wrapper around the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCarsController_Factory implements Factory<GetCarsController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public GetCarsController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetCarsController get() {
    // The argument order mirrors the constructor: the API, the network utilities, the shared
    // preferences manager, then Utils.
    return new GetCarsController(apiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  public static GetCarsController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new GetCarsController_Factory(apiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
