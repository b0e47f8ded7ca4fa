/*
 * Supplies GetSmsValidationController instances for dependency injection from providers of PApi,
 * SharedPrefManager and Utils, which are queried only when get() is called.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSmsValidationController_Factory implements Factory<GetSmsValidationController> {
  private final Provider<PApi> pApiProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  public GetSmsValidationController_Factory(Provider<PApi> pApiProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    this.pApiProvider = pApiProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GetSmsValidationController get() {
    // Argument order follows the controller's constructor, which takes SharedPrefManager before
    // Utils. A new controller is produced on every call.
    return new GetSmsValidationController(pApiProvider.get(), sharedPrefManagerProvider.get(), utilsProvider.get());
  }

  /**
   * Static helper equivalent to the constructor, keeping the same provider order.
   */
  public static GetSmsValidationController_Factory create(Provider<PApi> pApiProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider, Provider<Utils> utilsProvider) {
    return new GetSmsValidationController_Factory(pApiProvider, sharedPrefManagerProvider, utilsProvider);
  }
}
