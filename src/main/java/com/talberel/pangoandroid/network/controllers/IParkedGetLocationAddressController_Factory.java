/*
 * Supplies IParkedGetLocationAddressController instances for dependency injection, needing only a
 * PApiCoroutines provider.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.PApiCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IParkedGetLocationAddressController_Factory implements Factory<IParkedGetLocationAddressController> {
  private final Provider<PApiCoroutines> pApiCoroutinesProvider;

  public IParkedGetLocationAddressController_Factory(Provider<PApiCoroutines> pApiCoroutinesProvider) {
    this.pApiCoroutinesProvider = pApiCoroutinesProvider;
  }

  public static IParkedGetLocationAddressController_Factory create(
      Provider<PApiCoroutines> pApiCoroutinesProvider) {
    return new IParkedGetLocationAddressController_Factory(pApiCoroutinesProvider);
  }

  @Override
  public IParkedGetLocationAddressController get() {
    // The provider is resolved at call time and a new controller is constructed on every call, so
    // nothing here enforces a single shared instance.
    return new IParkedGetLocationAddressController(pApiCoroutinesProvider.get());
  }
}
