/*
 * Dagger factory for SendLogOutController: it stores providers for PApi and SharedPrefManager and
 * combines one value from each into a new controller on every get.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendLogOutController_Factory implements Factory<SendLogOutController> {
  private final Provider<PApi> papiProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  /**
   * Only stores the providers; nothing is resolved here.
   */
  public SendLogOutController_Factory(Provider<PApi> papiProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.papiProvider = papiProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public static SendLogOutController_Factory create(Provider<PApi> papiProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new SendLogOutController_Factory(papiProvider, sharedPrefManagerProvider);
  }

  @Override
  public SendLogOutController get() {
    // No caching in this factory: each call asks both providers again, PApi first, and returns a
    // new controller.
    return new SendLogOutController(papiProvider.get(), sharedPrefManagerProvider.get());
  }
}
