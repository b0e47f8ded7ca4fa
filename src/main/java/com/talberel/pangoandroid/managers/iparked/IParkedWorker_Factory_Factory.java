/*
 * Dagger factory for IParkedWorker.Factory. Each get() asks the injected provider for an
 * IParkedUseCaseFlow at that moment and wraps it in a new IParkedWorker.Factory. Nothing is cached
 * in this class.
 */
package com.talberel.pangoandroid.managers.iparked;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IParkedWorker_Factory_Factory implements Factory<IParkedWorker.Factory> {
  private final Provider<IParkedUseCaseFlow> useCaseFlowProvider;

  public IParkedWorker_Factory_Factory(Provider<IParkedUseCaseFlow> useCaseFlowProvider) {
    this.useCaseFlowProvider = useCaseFlowProvider;
  }

  @Override
  public IParkedWorker.Factory get() {
    return new IParkedWorker.Factory(useCaseFlowProvider.get());
  }

  public static IParkedWorker_Factory_Factory create(
      Provider<IParkedUseCaseFlow> useCaseFlowProvider) {
    return new IParkedWorker_Factory_Factory(useCaseFlowProvider);
  }
}
