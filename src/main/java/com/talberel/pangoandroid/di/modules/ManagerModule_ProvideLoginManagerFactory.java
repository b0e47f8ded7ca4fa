/*
 * Supplies a LoginManager from ManagerModule.provideLoginManager, which takes no dependencies, so
 * the factory holds only the module. Both get and the static proxy turn a null result into a
 * NullPointerException.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.managers.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideLoginManagerFactory implements Factory<LoginManager> {
  private ManagerModule module;

  public ManagerModule_ProvideLoginManagerFactory(ManagerModule module) {
    this.module = module;
  }

  /**
   * Each call invokes the module method again; this factory stores no result.
   */
  @Override
  public LoginManager get() {
    return Preconditions.checkNotNull(
        module.provideLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link ManagerModule#provideLoginManager()}. */
  public static LoginManager proxyProvideLoginManager(ManagerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
