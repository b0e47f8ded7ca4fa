/*
 * Dagger factory for GetAccountDetailsBlockedController that holds one provider for each of the
 * five constructor dependencies. On every get() it asks each provider for an instance and
 * constructs a new controller with them. Any sharing of a single controller is up to the component
 * that wraps this factory, since get() itself always calls the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountDetailsBlockedController_Factory implements Factory<GetAccountDetailsBlockedController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PLogger> loggerProvider;

  public GetAccountDetailsBlockedController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider,
      Provider<Gson> gsonProvider, Provider<PLogger> loggerProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public GetAccountDetailsBlockedController get() {
    // Arguments follow the controller constructor order: PApi, NetworkUtils, Utils, Gson, then
    // PLogger.
    return new GetAccountDetailsBlockedController(apiProvider.get(), networkUtilsProvider.get(), utilsProvider.get(), gsonProvider.get(), loggerProvider.get());
  }

  /**
   * Static entry point that only wraps the five providers; it is equivalent to calling the
   * constructor.
   */
  public static GetAccountDetailsBlockedController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider,
      Provider<Gson> gsonProvider, Provider<PLogger> loggerProvider) {
    return new GetAccountDetailsBlockedController_Factory(apiProvider, networkUtilsProvider, utilsProvider, gsonProvider, loggerProvider);
  }
}
