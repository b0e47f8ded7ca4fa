/*
 * Supplies PTBillingAccountController instances for dependency injection, pairing a PApiCoroutines
 * provider with NetworkUtils and Utils providers.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApiCoroutines;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PTBillingAccountController_Factory implements Factory<PTBillingAccountController> {
  private final Provider<PApiCoroutines> pApiCoroutinesProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public PTBillingAccountController_Factory(Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.pApiCoroutinesProvider = pApiCoroutinesProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public PTBillingAccountController get() {
    // Each call resolves all three providers and constructs a new controller, with arguments in
    // the order coroutine API, network helpers, utilities. This factory keeps no instance between
    // calls.
    return new PTBillingAccountController(pApiCoroutinesProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static form of the constructor; creating the factory this way resolves none of the providers.
   */
  public static PTBillingAccountController_Factory create(
      Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new PTBillingAccountController_Factory(pApiCoroutinesProvider, networkUtilsProvider, utilsProvider);
  }
}
