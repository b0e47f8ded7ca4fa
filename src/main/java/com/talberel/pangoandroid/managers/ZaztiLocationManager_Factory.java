/*
 * Dagger factory for ZaztiLocationManager that holds providers for its context, utils and logger.
 * get() builds a new instance on every call, and since the constructor calls start(), each call
 * also requests location updates and registers a provider-change receiver. create() is a static
 * shortcut to the constructor.
 */
package com.talberel.pangoandroid.managers;

import android.content.Context;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZaztiLocationManager_Factory implements Factory<ZaztiLocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<PLogger> loggerProvider;

  public ZaztiLocationManager_Factory(Provider<Context> contextProvider,
      Provider<Utils> utilsProvider, Provider<PLogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ZaztiLocationManager get() {
    return new ZaztiLocationManager(contextProvider.get(), utilsProvider.get(), loggerProvider.get());
  }

  public static ZaztiLocationManager_Factory create(Provider<Context> contextProvider,
      Provider<Utils> utilsProvider, Provider<PLogger> loggerProvider) {
    return new ZaztiLocationManager_Factory(contextProvider, utilsProvider, loggerProvider);
  }
}
