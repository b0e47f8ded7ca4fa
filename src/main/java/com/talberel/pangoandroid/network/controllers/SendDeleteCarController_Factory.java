/*
 * Dagger Factory for SendDeleteCarController that stores PApi, NetworkUtils and Utils providers
 * and resolves them inside get.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendDeleteCarController_Factory implements Factory<SendDeleteCarController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public SendDeleteCarController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Returns a new controller on every call, with the arguments in constructor order: PApi,
   * NetworkUtils, Utils.
   */
  @Override
  public SendDeleteCarController get() {
    return new SendDeleteCarController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order.
   */
  public static SendDeleteCarController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new SendDeleteCarController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
