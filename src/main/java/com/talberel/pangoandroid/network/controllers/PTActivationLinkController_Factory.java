package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.NetworkUtils;
import com.talberel.pangoandroid.network.PApiCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PTActivationLinkController_Factory implements Factory<PTActivationLinkController> {
  private final Provider<PApiCoroutines> papiCoroutinesProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IUtils> iUtilsProvider;

  public PTActivationLinkController_Factory(Provider<PApiCoroutines> papiCoroutinesProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<IUtils> iUtilsProvider) {
    this.papiCoroutinesProvider = papiCoroutinesProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.iUtilsProvider = iUtilsProvider;
  }

  public static PTActivationLinkController_Factory create(
      Provider<PApiCoroutines> papiCoroutinesProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<IUtils> iUtilsProvider) {
    return new PTActivationLinkController_Factory(papiCoroutinesProvider, networkUtilsProvider, iUtilsProvider);
  }

  @Override
  public PTActivationLinkController get() {
    return new PTActivationLinkController(papiCoroutinesProvider.get(), networkUtilsProvider.get(),
        iUtilsProvider.get());
  }
}
