/*
 * Dagger Factory that builds SendGiftSmsController from PApi and NetworkUtils providers, resolving
 * them only when get is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendGiftSmsController_Factory implements Factory<SendGiftSmsController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public SendGiftSmsController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static SendGiftSmsController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new SendGiftSmsController_Factory(pApiProvider, networkUtilsProvider);
  }

  /**
   * Creates a new controller on every call, with no caching.
   */
  @Override
  public SendGiftSmsController get() {
    return new SendGiftSmsController(pApiProvider.get(), networkUtilsProvider.get());
  }
}
