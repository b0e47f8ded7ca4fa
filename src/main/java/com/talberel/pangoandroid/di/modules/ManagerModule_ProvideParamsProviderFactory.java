/*
 * Supplies a ParamsProvider from ManagerModule.provideParamsProvider, which needs no other
 * dependency. Besides get and the null-checked static proxy, a create method builds the factory
 * from the module alone.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideParamsProviderFactory implements Factory<ParamsProvider> {
  private ManagerModule module;

  public ManagerModule_ProvideParamsProviderFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public ParamsProvider get() {
    return Preconditions.checkNotNull(
        module.provideParamsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; the module given here is used by every later get.
   */
  public static ManagerModule_ProvideParamsProviderFactory create(ManagerModule module) {
    return new ManagerModule_ProvideParamsProviderFactory(module);
  }

  /**
   * Proxies {@link ManagerModule#provideParamsProvider()}.
   */
  public static ParamsProvider proxyProvideParamsProvider(ManagerModule instance) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideParamsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
