/*
 * Dagger Factory that builds SendAddTempCarController from PApi and NetworkUtils providers; it
 * holds no Utils provider because that controller's constructor takes none.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendAddTempCarController_Factory implements Factory<SendAddTempCarController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public SendAddTempCarController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static SendAddTempCarController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new SendAddTempCarController_Factory(pApiProvider, networkUtilsProvider);
  }

  /**
   * Creates a new controller from the providers' current values on every call.
   */
  @Override
  public SendAddTempCarController get() {
    return new SendAddTempCarController(pApiProvider.get(), networkUtilsProvider.get());
  }
}
