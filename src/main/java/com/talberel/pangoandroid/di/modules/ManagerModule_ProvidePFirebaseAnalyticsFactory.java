/*
 * Supplies PFirebaseAnalytics by passing the Application from its provider to
 * ManagerModule.providePFirebaseAnalytics and turning a null result into a NullPointerException.
 * The static proxy does the same for a caller that already holds the Application.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePFirebaseAnalyticsFactory implements Factory<PFirebaseAnalytics> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  public ManagerModule_ProvidePFirebaseAnalyticsFactory(
      ManagerModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application provider is queried anew on each call, and so is the module method.
   */
  @Override
  public PFirebaseAnalytics get() {
    return Preconditions.checkNotNull(
        module.providePFirebaseAnalytics(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link ManagerModule#providePFirebaseAnalytics(Application)}. */
  public static PFirebaseAnalytics proxyProvidePFirebaseAnalytics(
      ManagerModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.providePFirebaseAnalytics(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
