/*
 * Dagger Factory that turns PApi, NetworkUtils and Utils providers into
 * RegisterToPangoExtraController instances, asking each provider only when get runs.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterToPangoExtraController_Factory implements Factory<RegisterToPangoExtraController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public RegisterToPangoExtraController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Each call builds a new controller, and the provider order must match the controller's
   * constructor.
   */
  @Override
  public RegisterToPangoExtraController get() {
    return new RegisterToPangoExtraController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same argument order.
   */
  public static RegisterToPangoExtraController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new RegisterToPangoExtraController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
