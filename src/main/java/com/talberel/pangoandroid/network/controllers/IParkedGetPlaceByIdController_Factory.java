/*
 * Supplies IParkedGetPlaceByIdController instances for dependency injection from a PApiCoroutines
 * provider and a LanguageManager provider, both resolved only inside get().
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.PApiCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IParkedGetPlaceByIdController_Factory implements Factory<IParkedGetPlaceByIdController> {
  private final Provider<PApiCoroutines> pApiCoroutinesProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  public IParkedGetPlaceByIdController_Factory(Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<LanguageManager> languageManagerProvider) {
    this.pApiCoroutinesProvider = pApiCoroutinesProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  @Override
  public IParkedGetPlaceByIdController get() {
    // Builds a separate controller on each call, passing the coroutine API first and the language
    // manager second to match the constructor.
    return new IParkedGetPlaceByIdController(pApiCoroutinesProvider.get(), languageManagerProvider.get());
  }

  /**
   * Static shortcut with the same arguments as the constructor. It does not call get(), so no
   * controller exists until get() runs.
   */
  public static IParkedGetPlaceByIdController_Factory create(
      Provider<PApiCoroutines> pApiCoroutinesProvider,
      Provider<LanguageManager> languageManagerProvider) {
    return new IParkedGetPlaceByIdController_Factory(pApiCoroutinesProvider, languageManagerProvider);
  }
}
