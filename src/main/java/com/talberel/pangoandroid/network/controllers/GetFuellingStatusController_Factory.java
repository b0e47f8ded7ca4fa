/*
 * Dagger factory that builds GetFuellingStatusController instances: create or the constructor
 * stores three providers, and get pulls one value from each and passes them to the controller's
 * constructor in the order PApi, NetworkUtils, Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFuellingStatusController_Factory implements Factory<GetFuellingStatusController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Only stores the providers; none of them is asked for a value until get runs.
   */
  public GetFuellingStatusController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetFuellingStatusController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new GetFuellingStatusController_Factory(papiProvider, networkUtilsProvider,
        iUtilsProvider);
  }

  @Override
  public GetFuellingStatusController get() {
    // Each call asks every provider again and builds a new controller, because this factory keeps
    // no instance of its own.
    return new GetFuellingStatusController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
