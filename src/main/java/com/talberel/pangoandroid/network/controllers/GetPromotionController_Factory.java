/*
 * Provides GetPromotionController instances for dependency injection, combining a PApi provider
 * and a NetworkUtils provider.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPromotionController_Factory implements Factory<GetPromotionController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public GetPromotionController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  /**
   * Static form of the constructor.
   */
  public static GetPromotionController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new GetPromotionController_Factory(pApiProvider, networkUtilsProvider);
  }

  @Override
  public GetPromotionController get() {
    // Each call resolves both providers and constructs a fresh controller; any reuse of a single
    // instance has to be arranged by the holder of this factory.
    return new GetPromotionController(pApiProvider.get(), networkUtilsProvider.get());
  }
}
