/*
 * Supplies GetDynamicLocationController instances for dependency injection. The three providers
 * are stored once, and every get() call pulls a current PApi, NetworkUtils and Utils from them and
 * passes them to the controller's constructor in that order.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDynamicLocationController_Factory implements Factory<GetDynamicLocationController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public GetDynamicLocationController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetDynamicLocationController get() {
    // Builds a new controller on every call; no instance is cached here, so any sharing must come
    // from whoever holds this factory.
    return new GetDynamicLocationController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  public static GetDynamicLocationController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new GetDynamicLocationController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
