/*
 * Dagger factory for UpdatePasswordController: it stores providers for PApi, NetworkUtils and
 * Utils and, on each get, passes one value from each to the controller's constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePasswordController_Factory implements Factory<UpdatePasswordController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Keeps the providers unchanged; nothing is resolved until get.
   */
  public UpdatePasswordController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static UpdatePasswordController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    return new UpdatePasswordController_Factory(papiProvider, networkUtilsProvider, iUtilsProvider);
  }

  @Override
  public UpdatePasswordController get() {
    // Returns a fresh controller each time, asking PApi, NetworkUtils and Utils providers in that
    // order.
    return new UpdatePasswordController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
