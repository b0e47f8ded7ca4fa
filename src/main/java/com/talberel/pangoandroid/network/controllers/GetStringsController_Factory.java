/*
 * Dagger factory for GetStringsController: it stores four providers and, on each get, resolves
 * them in the constructor's order (PApi, NetworkUtils, LanguageManager, Utils) to build a new
 * controller.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStringsController_Factory implements Factory<GetStringsController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Keeps the providers as passed; no instance is created until get.
   */
  public GetStringsController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<LanguageManager> languageManagerProvider,
      Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  /**
   * Static entry point that only forwards to the constructor; the argument order must match the
   * constructor's parameter order.
   */
  public static GetStringsController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<LanguageManager> languageManagerProvider, Provider<Utils> iUtilsProvider) {
    return new GetStringsController_Factory(papiProvider, networkUtilsProvider, languageManagerProvider,
        iUtilsProvider);
  }

  @Override
  public GetStringsController get() {
    // Builds a new controller on every call. Each provider is asked once per call, left to right,
    // so a provider that returns new objects gives every controller its own dependencies.
    return new GetStringsController(papiProvider.get(), networkUtilsProvider.get(),
        languageManagerProvider.get(), iUtilsProvider.get());
  }
}
