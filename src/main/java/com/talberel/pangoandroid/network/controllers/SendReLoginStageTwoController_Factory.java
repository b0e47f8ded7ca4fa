/*
 * Supplies SendReLoginStageTwoController instances through Dagger's Factory interface. It holds
 * Providers for PApi, NetworkUtils, SharedPrefManager and Utils. get() pulls a value from each
 * provider at call time and passes them in constructor order, so each call builds a separate
 * controller. create() wraps the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendReLoginStageTwoController_Factory implements Factory<SendReLoginStageTwoController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public SendReLoginStageTwoController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public SendReLoginStageTwoController get() {
    // The argument order matches the constructor: PApi, NetworkUtils, SharedPrefManager, Utils.
    return new SendReLoginStageTwoController(papiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  public static SendReLoginStageTwoController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new SendReLoginStageTwoController_Factory(papiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
