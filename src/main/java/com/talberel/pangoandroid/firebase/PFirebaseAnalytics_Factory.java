/*
 * Creates a new PFirebaseAnalytics on every get() call, passing the Context the held provider
 * returns at that moment, so no Context is fetched before get() runs. The static create method
 * only wraps the constructor.
 */
package com.talberel.pangoandroid.firebase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PFirebaseAnalytics_Factory implements Factory<PFirebaseAnalytics> {
  private final Provider<Context> contextProvider;

  public PFirebaseAnalytics_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PFirebaseAnalytics get() {
    return new PFirebaseAnalytics(contextProvider.get());
  }

  public static PFirebaseAnalytics_Factory create(Provider<Context> contextProvider) {
    return new PFirebaseAnalytics_Factory(contextProvider);
  }
}
