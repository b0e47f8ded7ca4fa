package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePasswordController_Factory implements Factory<UpdatePasswordController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IUtils> iUtilsProvider;

  public UpdatePasswordController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static UpdatePasswordController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    return new UpdatePasswordController_Factory(papiProvider, networkUtilsProvider, iUtilsProvider);
  }

  @Override
  public UpdatePasswordController get() {
    return new UpdatePasswordController(papiProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
