/*
 * Dagger factory for LorvivelManager that keeps one Provider per constructor argument and resolves
 * them only when an instance is requested. get() pulls a value from each provider and builds a new
 * LorvivelManager on every call, with no caching of its own, so this class by itself does not keep a
 * single instance. create() is a static shortcut that hands the same six providers to the
 * constructor.
 */
package com.talberel.pangoandroid.managers;

import android.content.Context;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LorvivelManager_Factory implements Factory<LorvivelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MainRepoImpl> mainRepoProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<PFirebaseAnalytics> analyticsProvider;

  private final Provider<PLogger> loggerProvider;

  public LorvivelManager_Factory(Provider<Context> contextProvider,
      Provider<MainRepoImpl> mainRepoProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<Utils> utilsProvider, Provider<PFirebaseAnalytics> analyticsProvider,
      Provider<PLogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LorvivelManager get() {
    // The argument order must match the LorvivelManager constructor: context, repo, network utils,
    // utils, analytics, logger.
    return new LorvivelManager(contextProvider.get(), mainRepoProvider.get(),
        networkUtilsProvider.get(), utilsProvider.get(), analyticsProvider.get(), loggerProvider.get());
  }

  public static LorvivelManager_Factory create(Provider<Context> contextProvider,
      Provider<MainRepoImpl> mainRepoProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<Utils> utilsProvider, Provider<PFirebaseAnalytics> analyticsProvider,
      Provider<PLogger> loggerProvider) {
    return new LorvivelManager_Factory(contextProvider, mainRepoProvider, networkUtilsProvider,
        utilsProvider, analyticsProvider, loggerProvider);
  }
}
