/*
 * Dagger factory that builds a PangoWorkerFactory from the graph's map of worker classes to
 * ChildWorkerFactory providers.
 */
package com.talberel.pangoandroid.di;

import androidx.work.ListenableWorker;

import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class PangoWorkerFactory_Factory implements Factory<PangoWorkerFactory> {
  private Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoryProvidersProvider;

  public PangoWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoryProvidersProvider) {
    this.workerFactoryProvidersProvider = workerFactoryProvidersProvider;
  }

  @Override
  public PangoWorkerFactory get() {
    // Resolves the map and builds a new PangoWorkerFactory on every get; nothing is cached here.
    return new PangoWorkerFactory(workerFactoryProvidersProvider.get());
  }
}
