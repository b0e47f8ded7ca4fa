/*
 * Dagger factory producing GetCheckCarExistController instances from PApi and NetworkUtils
 * providers. get() constructs a new controller on every call, and the static create() only wraps
 * the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCheckCarExistController_Factory implements Factory<GetCheckCarExistController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public GetCheckCarExistController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public GetCheckCarExistController get() {
    // Providers are read at call time, so the controller gets whatever instances they return when
    // get() runs.
    return new GetCheckCarExistController(apiProvider.get(), networkUtilsProvider.get());
  }

  public static GetCheckCarExistController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new GetCheckCarExistController_Factory(apiProvider, networkUtilsProvider);
  }
}
