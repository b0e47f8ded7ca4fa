/*
 * Factory that supplies IUtils by calling UtilsModule.provideUtils through a static proxy. The
 * proxy rejects a null return with Dagger's NullPointerException message.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.IUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideUtilsFactory implements Factory<IUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public IUtils get() {
    // Each call reaches provideUtils, which builds a new Utils, so this factory on its own never
    // reuses an instance.
    return proxyProvideUtils(module);
  }

  public static UtilsModule_ProvideUtilsFactory create(UtilsModule module) {
    return new UtilsModule_ProvideUtilsFactory(module);
  }

  public static IUtils proxyProvideUtils(UtilsModule instance) {
    return Preconditions.checkNotNull(instance.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
