/*
 * Supplies RegisterStageOneController instances for dependency injection from four providers,
 * PApi, NetworkUtils, SharedPrefManager and Utils, each resolved only when get() runs.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterStageOneController_Factory implements Factory<RegisterStageOneController> {
  /**
   * Providers are stored rather than their values, so each get() sees whatever object the provider
   * returns at that moment.
   */
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public RegisterStageOneController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public RegisterStageOneController get() {
    // Arguments follow the constructor's order: API, network helpers, preferences, then utilities.
    // Each call yields a brand-new controller and nothing is cached.
    return new RegisterStageOneController(pApiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  /**
   * Static helper equivalent to the constructor, taking the four providers in the same order; it
   * resolves none of them.
   */
  public static RegisterStageOneController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new RegisterStageOneController_Factory(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
