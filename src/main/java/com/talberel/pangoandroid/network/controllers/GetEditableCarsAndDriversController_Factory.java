/*
 * Builds GetEditableCarsAndDriversController objects on demand for dependency injection, holding a
 * PApi, a NetworkUtils and a Utils provider and resolving all three only when get() runs, never at
 * construction.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetEditableCarsAndDriversController_Factory implements Factory<GetEditableCarsAndDriversController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public GetEditableCarsAndDriversController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetEditableCarsAndDriversController get() {
    // Argument order must match the controller constructor: API, network helpers, then utilities.
    // Each call produces a fresh controller.
    return new GetEditableCarsAndDriversController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static shortcut equivalent to the constructor, taking the same three providers unchanged.
   */
  public static GetEditableCarsAndDriversController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new GetEditableCarsAndDriversController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
