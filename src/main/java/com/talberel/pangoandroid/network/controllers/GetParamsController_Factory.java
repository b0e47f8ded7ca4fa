package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetParamsController_Factory implements Factory<GetParamsController> {
  private final Provider<PApi> papiProvider;

  private final Provider<IUtils> iUtilsProvider;

  public GetParamsController_Factory(Provider<PApi> papiProvider,
      Provider<IUtils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetParamsController_Factory create(Provider<PApi> papiProvider,
      Provider<IUtils> iUtilsProvider) {
    return new GetParamsController_Factory(papiProvider, iUtilsProvider);
  }

  @Override
  public GetParamsController get() {
    return new GetParamsController(papiProvider.get(), iUtilsProvider.get());
  }
}
