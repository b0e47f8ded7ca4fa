/*
 * Supplies SendZaztiDataController instances through Dagger's Factory interface. It keeps
 * Providers for PApi, NetworkUtils and Utils. Each get() asks each provider for a value and
 * constructs a new SendZaztiDataController from them. create() is a static shorthand for the
 * constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendZaztiDataController_Factory implements Factory<SendZaztiDataController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public SendZaztiDataController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public SendZaztiDataController get() {
    // The values are passed in the order PApi, NetworkUtils, Utils.
    return new SendZaztiDataController(papiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  public static SendZaztiDataController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new SendZaztiDataController_Factory(papiProvider, networkUtilsProvider, utilsProvider);
  }
}
