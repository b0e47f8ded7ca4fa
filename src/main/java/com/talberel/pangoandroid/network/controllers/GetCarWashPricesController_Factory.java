/*
 * Dagger factory that builds a GetCarWashPricesController from providers of PApi and Utils. Each
 * get() constructs a new instance, and create() wraps the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCarWashPricesController_Factory implements Factory<GetCarWashPricesController> {
  private final Provider<PApi> apiProvider;

  private final Provider<Utils> utilsProvider;

  public GetCarWashPricesController_Factory(Provider<PApi> apiProvider,
      Provider<Utils> utilsProvider) {
    this.apiProvider = apiProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetCarWashPricesController get() {
    // Both providers are resolved per call and passed in constructor order: the API first, then
    // Utils.
    return new GetCarWashPricesController(apiProvider.get(), utilsProvider.get());
  }

  public static GetCarWashPricesController_Factory create(Provider<PApi> apiProvider,
      Provider<Utils> utilsProvider) {
    return new GetCarWashPricesController_Factory(apiProvider, utilsProvider);
  }
}
