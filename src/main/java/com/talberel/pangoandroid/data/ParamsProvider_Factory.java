/*
 * Stateless Dagger factory shared through one static instance. get builds a new ParamsProvider on
 * each call, and that instance still reads the shared static response.
 */
package com.talberel.pangoandroid.data;

import dagger.internal.Factory;

public final class ParamsProvider_Factory implements Factory<ParamsProvider> {
  private static final ParamsProvider_Factory INSTANCE = new ParamsProvider_Factory();

  public static ParamsProvider_Factory getInstance() {
      return INSTANCE;
  }

  @Override
  public ParamsProvider get() {
      return new ParamsProvider();
    }
}
