/*
 * Dagger factory for SendChangeLanguageController: it stores a PApi provider and a NetworkUtils
 * provider and builds a new controller from both on each get.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendChangeLanguageController_Factory implements Factory<SendChangeLanguageController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Holds the providers as given; values are requested only in get.
   */
  public SendChangeLanguageController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static SendChangeLanguageController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new SendChangeLanguageController_Factory(papiProvider, networkUtilsProvider);
  }

  @Override
  public SendChangeLanguageController get() {
    // Returns a fresh controller each time; PApi is provided before NetworkUtils because arguments
    // are evaluated left to right.
    return new SendChangeLanguageController(papiProvider.get(), networkUtilsProvider.get());
  }
}
