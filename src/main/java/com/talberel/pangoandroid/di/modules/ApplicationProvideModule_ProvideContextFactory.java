/*
 * Dagger factory that produces a Context by asking ApplicationProvideModule to derive it from the
 * Application supplied by its provider.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationProvideModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationProvideModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationProvideModule_ProvideContextFactory(ApplicationProvideModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationProvideModule_ProvideContextFactory create(ApplicationProvideModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationProvideModule_ProvideContextFactory(module, applicationProvider);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * method returns null, so users of this binding never receive a null Context.
   */
  public static Context provideContext(ApplicationProvideModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    // Asks applicationProvider for the Application on every call, so any scoping of that instance
    // comes from the provider.
    return provideContext(module, applicationProvider.get());
  }
}
