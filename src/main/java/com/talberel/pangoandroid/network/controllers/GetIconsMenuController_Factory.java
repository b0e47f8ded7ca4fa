/*
 * Creates GetIconsMenuController instances for dependency injection by pulling a PApi,
 * NetworkUtils and Utils from the stored providers each time get() is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIconsMenuController_Factory implements Factory<GetIconsMenuController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public GetIconsMenuController_Factory(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetIconsMenuController get() {
    // No caching: each call constructs a separate controller even though the class is marked
    // @Singleton, so single-instance behavior depends on the code that holds this factory.
    return new GetIconsMenuController(pApiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Same as calling the constructor with these providers.
   */
  public static GetIconsMenuController_Factory create(Provider<PApi> pApiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new GetIconsMenuController_Factory(pApiProvider, networkUtilsProvider, utilsProvider);
  }
}
