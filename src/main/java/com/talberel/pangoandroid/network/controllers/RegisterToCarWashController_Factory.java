/*
 * Dagger Factory that creates a RegisterToCarWashController from PApi, NetworkUtils and Utils
 * providers, resolving each provider only when get is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterToCarWashController_Factory implements Factory<RegisterToCarWashController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public RegisterToCarWashController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Builds a fresh controller on every call. The arguments follow the controller's constructor
   * order and must stay in step with it.
   */
  @Override
  public RegisterToCarWashController get() {
    return new RegisterToCarWashController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static RegisterToCarWashController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new RegisterToCarWashController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
