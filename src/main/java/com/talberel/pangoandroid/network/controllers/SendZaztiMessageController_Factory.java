/*
 * Supplies SendZaztiMessageController instances through Dagger's Factory interface. It keeps
 * Providers for PApi, NetworkUtils and SharedPrefManager. Each get() pulls a value from every
 * provider and passes them in constructor order, so each call produces a new controller. create()
 * is a static shorthand for the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendZaztiMessageController_Factory implements Factory<SendZaztiMessageController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public SendZaztiMessageController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public SendZaztiMessageController get() {
    // The argument order matches the constructor: PApi, NetworkUtils, SharedPrefManager.
    return new SendZaztiMessageController(papiProvider.get(), networkUtilsProvider.get(), sharedPrefManagerProvider.get());
  }

  public static SendZaztiMessageController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new SendZaztiMessageController_Factory(papiProvider, networkUtilsProvider, sharedPrefManagerProvider);
  }
}
