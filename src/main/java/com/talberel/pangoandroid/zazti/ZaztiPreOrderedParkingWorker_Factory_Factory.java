/*
 * Dagger factory that builds ZaztiPreOrderedParkingWorker.Factory instances, resolving the
 * ZaztiEntryPoint through its provider each time get is called.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZaztiPreOrderedParkingWorker_Factory_Factory implements Factory<ZaztiPreOrderedParkingWorker.Factory> {
  private final Provider<ZaztiEntryPoint> entryPointProvider;

  public ZaztiPreOrderedParkingWorker_Factory_Factory(Provider<ZaztiEntryPoint> entryPointProvider) {
    this.entryPointProvider = entryPointProvider;
  }

  @Override
  public ZaztiPreOrderedParkingWorker.Factory get() {
    // A new Factory is constructed on every call and nothing is cached, so each caller gets its
    // own instance.
    return new ZaztiPreOrderedParkingWorker.Factory(entryPointProvider.get());
  }

  public static ZaztiPreOrderedParkingWorker_Factory_Factory create(
      Provider<ZaztiEntryPoint> entryPointProvider) {
    return new ZaztiPreOrderedParkingWorker_Factory_Factory(entryPointProvider);
  }
}
