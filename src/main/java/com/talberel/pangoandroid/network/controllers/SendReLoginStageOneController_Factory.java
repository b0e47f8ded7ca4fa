/*
 * Supplies SendReLoginStageOneController instances through Dagger's Factory interface. It holds
 * Providers for PApi, NetworkUtils, SharedPrefManager and Utils. Each get() asks each provider for
 * a value and passes the values in constructor order, so every call yields a new controller.
 * create() is a static shorthand for the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendReLoginStageOneController_Factory implements Factory<SendReLoginStageOneController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public SendReLoginStageOneController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public SendReLoginStageOneController get() {
    // The argument order matches the constructor: PApi, NetworkUtils, SharedPrefManager, Utils.
    return new SendReLoginStageOneController(papiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  public static SendReLoginStageOneController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new SendReLoginStageOneController_Factory(papiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
