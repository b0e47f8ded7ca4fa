/*
 * Supplies a LorvivelManager by resolving five dependencies (a Context, a MainRepoImpl, a
 * NetworkUtils, a Utils and a PFirebaseAnalytics) and passing them to
 * ManagerModule.provideLorvivelManager. The get method resolves them through providers, and the
 * static proxy takes them straight from the caller. Both turn a null result from the module into a
 * NullPointerException.
 */
package com.talberel.pangoandroid.di.modules;

import android.content.Context;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideLorvivelManagerFactory implements Factory<LorvivelManager> {
  private ManagerModule module;

  private Provider<Context> contextProvider;

  /**
   * Asks for the concrete MainRepoImpl class rather than an interface, so the graph must bind that
   * exact type.
   */
  private Provider<MainRepoImpl> mainRepoImplProvider;

  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<Utils> utilsProvider;

  private Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  public ManagerModule_ProvideLorvivelManagerFactory(
      ManagerModule module,
      Provider<Context> contextProvider,
      Provider<MainRepoImpl> mainRepoImplProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<Utils> utilsProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainRepoImplProvider = mainRepoImplProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.pFirebaseAnalyticsProvider = pFirebaseAnalyticsProvider;
  }

  /**
   * Providers are read in parameter order, Context first and PFirebaseAnalytics last; an exception
   * from any of them stops the call before provideLorvivelManager runs.
   */
  @Override
  public LorvivelManager get() {
    return Preconditions.checkNotNull(
        module.provideLorvivelManager(
            contextProvider.get(),
            mainRepoImplProvider.get(),
            networkUtilsProvider.get(),
            utilsProvider.get(),
            pFirebaseAnalyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideLorvivelManager(Context, MainRepoImpl, NetworkUtils, Utils,
   * PFirebaseAnalytics)}.
   */
  public static LorvivelManager proxyProvideLorvivelManager(
      ManagerModule instance,
      Context context,
      MainRepoImpl mainRepoImpl,
      NetworkUtils networkUtils,
      Utils utils,
      PFirebaseAnalytics pFirebaseAnalytics) {
    // The caller supplies every value here, so no provider is consulted, only the module call and
    // its null check.
    return Preconditions.checkNotNull(
        instance.provideLorvivelManager(context, mainRepoImpl, networkUtils, utils, pFirebaseAnalytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
