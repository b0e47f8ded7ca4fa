/*
 * Supplies a LanguageManager by taking a SharedPrefManager, a ParamsProvider and an IUtils from
 * their providers and handing them to ManagerModule.provideLanguageManager. The result must be
 * non-null, and the static proxy makes the same module call with caller-supplied values.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideLanguageManagerFactory
    implements Factory<LanguageManager> {
  private ManagerModule module;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<ParamsProvider> paramsProviderProvider;

  /**
   * Typed as the IUtils interface rather than the Utils class that several other factories here
   * take, so whatever the graph binds for IUtils is what reaches provideLanguageManager.
   */
  private Provider<IUtils> utilsProvider;

  public ManagerModule_ProvideLanguageManagerFactory(
      ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<IUtils> utilsProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Each call resolves the three providers left to right and calls the module again; this factory
   * keeps no instance.
   */
  @Override
  public LanguageManager get() {
    return Preconditions.checkNotNull(
        module.provideLanguageManager(
            sharedPrefManagerProvider.get(), paramsProviderProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideLanguageManager(SharedPrefManager, ParamsProvider, IUtils)}.
   */
  public static LanguageManager proxyProvideLanguageManager(
      ManagerModule instance,
      SharedPrefManager sharedPrefManager,
      ParamsProvider paramsProvider,
      IUtils utils) {
    // Throws NullPointerException with the given message if provideLanguageManager returns null.
    return Preconditions.checkNotNull(
        instance.provideLanguageManager(sharedPrefManager, paramsProvider, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
