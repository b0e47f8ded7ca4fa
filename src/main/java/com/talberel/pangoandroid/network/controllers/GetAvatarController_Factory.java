/*
 * Dagger factory that builds a GetAvatarController from providers of PApi and NetworkUtils,
 * creating a new controller on each get(). The static create() is a wrapper around the
 * constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAvatarController_Factory implements Factory<GetAvatarController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public GetAvatarController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public GetAvatarController get() {
    // Providers are queried on every call, so the controller is wired with the instances they
    // return at that moment.
    return new GetAvatarController(apiProvider.get(), networkUtilsProvider.get());
  }

  public static GetAvatarController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new GetAvatarController_Factory(apiProvider, networkUtilsProvider);
  }
}
