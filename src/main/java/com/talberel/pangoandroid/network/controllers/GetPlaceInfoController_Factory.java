/*
 * Supplies GetPlaceInfoController instances for dependency injection from a single PApi provider.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPlaceInfoController_Factory implements Factory<GetPlaceInfoController> {
  private final Provider<PApi> pApiProvider;

  public GetPlaceInfoController_Factory(Provider<PApi> pApiProvider) {
    this.pApiProvider = pApiProvider;
  }

  public static GetPlaceInfoController_Factory create(Provider<PApi> pApiProvider) {
    return new GetPlaceInfoController_Factory(pApiProvider);
  }

  @Override
  public GetPlaceInfoController get() {
    // The provider is consulted on every call and a new controller is built each time; nothing is
    // cached here.
    return new GetPlaceInfoController(pApiProvider.get());
  }
}
