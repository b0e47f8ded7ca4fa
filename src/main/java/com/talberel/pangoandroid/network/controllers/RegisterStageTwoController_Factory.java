/*
 * Dagger Factory that builds a RegisterStageTwoController from four providers. The constructor
 * only stores the providers. Each call to get asks every provider for an instance and passes them
 * to a new controller in constructor order: PApi, NetworkUtils, SharedPrefManager, Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterStageTwoController_Factory implements Factory<RegisterStageTwoController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public RegisterStageTwoController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * get does not cache, so each call creates a new controller; any single-instance behaviour has
   * to come from whatever holds this factory.
   */
  @Override
  public RegisterStageTwoController get() {
    return new RegisterStageTwoController(pApiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order.
   */
  public static RegisterStageTwoController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new RegisterStageTwoController_Factory(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
