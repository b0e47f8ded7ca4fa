/*
 * Dagger factory that creates a GetAddressesController from a PApi provider and a LanguageManager
 * provider. Each get() builds a new controller, and the static create() only wraps the two
 * providers.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddressesController_Factory implements Factory<GetAddressesController> {
  private final Provider<PApi> apiProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  public GetAddressesController_Factory(Provider<PApi> apiProvider,
      Provider<LanguageManager> languageManagerProvider) {
    this.apiProvider = apiProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  @Override
  public GetAddressesController get() {
    // Both providers are resolved when get() runs, so the controller receives whatever instances
    // they hand out at that moment.
    return new GetAddressesController(apiProvider.get(), languageManagerProvider.get());
  }

  public static GetAddressesController_Factory create(Provider<PApi> apiProvider,
      Provider<LanguageManager> languageManagerProvider) {
    return new GetAddressesController_Factory(apiProvider, languageManagerProvider);
  }
}
