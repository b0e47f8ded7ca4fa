/*
 * Dagger factory for GetParamsController: it holds a PApi provider and a Utils provider and
 * combines them on each get into a new controller.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetParamsController_Factory implements Factory<GetParamsController> {
  private final Provider<PApi> papiProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Only keeps the providers; resolving them waits until get.
   */
  public GetParamsController_Factory(Provider<PApi> papiProvider,
      Provider<Utils> iUtilsProvider) {
    this.papiProvider = papiProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static GetParamsController_Factory create(Provider<PApi> papiProvider,
      Provider<Utils> iUtilsProvider) {
    return new GetParamsController_Factory(papiProvider, iUtilsProvider);
  }

  @Override
  public GetParamsController get() {
    // A fresh controller on every call, with each provider asked once, PApi first.
    return new GetParamsController(papiProvider.get(), iUtilsProvider.get());
  }
}
