/*
 * Dagger factory for PTActivationLinkController. Unlike the other factories here, its first
 * provider yields a PApiCoroutines rather than a PApi. get combines that with NetworkUtils and
 * Utils to build a new controller.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApiCoroutines;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PTActivationLinkController_Factory implements Factory<PTActivationLinkController> {
  private final Provider<PApiCoroutines> papiCoroutinesProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> iUtilsProvider;

  /**
   * Only stores the three providers; nothing is resolved here.
   */
  public PTActivationLinkController_Factory(Provider<PApiCoroutines> papiCoroutinesProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> iUtilsProvider) {
    this.papiCoroutinesProvider = papiCoroutinesProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static PTActivationLinkController_Factory create(
      Provider<PApiCoroutines> papiCoroutinesProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<Utils> iUtilsProvider) {
    return new PTActivationLinkController_Factory(papiCoroutinesProvider, networkUtilsProvider, iUtilsProvider);
  }

  @Override
  public PTActivationLinkController get() {
    // Every call asks each provider again and builds a new controller; the PApiCoroutines value is
    // passed as the first constructor argument.
    return new PTActivationLinkController(papiCoroutinesProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
