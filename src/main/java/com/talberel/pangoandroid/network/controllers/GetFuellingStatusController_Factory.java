package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFuellingStatusController_Factory implements Factory<GetFuellingStatusController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IUtils> iUtilsProvider;

  public GetFuellingStatusController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetFuellingStatusController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    return new GetFuellingStatusController_Factory(papiProvider, networkUtilsProvider,
        iUtilsProvider);
  }

  @Override
  public GetFuellingStatusController get() {
    return new GetFuellingStatusController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
