package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllStationController_Factory implements Factory<GetAllStationController> {
  private final Provider<PApi> apiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IUtils> iUtilsProvider;

  public GetAllStationController_Factory(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    this.apiProvider = apiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  @Override
  public GetAllStationController get() {
    return new GetAllStationController(apiProvider.get(), networkUtilsProvider.get(), iUtilsProvider.get());
  }

  public static GetAllStationController_Factory create(Provider<PApi> apiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    return new GetAllStationController_Factory(apiProvider, networkUtilsProvider, iUtilsProvider);
  }
}
