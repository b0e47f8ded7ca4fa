/*
 * Supplies SendParkingActionController instances through Dagger's Factory interface. It holds one
 * Provider for each constructor argument. get() asks every provider for a value at call time and
 * passes the values in constructor order, so each get() builds a new controller. create() is a
 * static shorthand for the constructor with the same five providers.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendParkingActionController_Factory implements Factory<SendParkingActionController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<Gson> gsonProvider;

  public SendParkingActionController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<Gson> gsonProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SendParkingActionController get() {
    // The five values are passed in the constructor's order: PApi, NetworkUtils,
    // SharedPrefManager, Utils, Gson. All five types differ, so a reordering here would not
    // compile.
    return new SendParkingActionController(papiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get(), gsonProvider.get());
  }

  public static SendParkingActionController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<Gson> gsonProvider) {
    return new SendParkingActionController_Factory(papiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider, gsonProvider);
  }
}
