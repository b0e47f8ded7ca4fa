/*
 * Supplies IParkedGetAddressListController instances for dependency injection. They are built from
 * a PApiCoroutines provider and a LanguageManager provider rather than the PApi used by the
 * Single-returning controllers.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.PApiCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IParkedGetAddressListController_Factory implements Factory<IParkedGetAddressListController> {
  private final Provider<PApiCoroutines> pApiCoroutinesProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  public IParkedGetAddressListController_Factory(Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<LanguageManager> languageManagerProvider) {
    this.pApiCoroutinesProvider = pApiCoroutinesProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  @Override
  public IParkedGetAddressListController get() {
    // Both providers are read on each call and a fresh controller is returned; this factory keeps
    // no instance.
    return new IParkedGetAddressListController(pApiCoroutinesProvider.get(), languageManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static IParkedGetAddressListController_Factory create(
      Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<LanguageManager> languageManagerProvider) {
    return new IParkedGetAddressListController_Factory(pApiCoroutinesProvider, languageManagerProvider);
  }
}
