/*
 * Supplies a PangoNotificationManager from five collaborators read from providers and passed to
 * ManagerModule.providePangoNotificationManager: the Application, a PangoRingtoneManager, a
 * StringsProvider, a PFirebaseAnalytics and a ParkingManager. Each of the last four types also has
 * a factory in this package, so this manager sits at the top of a small chain. There the ringtone
 * manager's module method takes a LanguageManager and the parking manager's takes a
 * SharedPrefManager. The static proxy skips the providers and takes the five values from the
 * caller.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.ParkingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePangoNotificationManagerFactory
    implements Factory<PangoNotificationManager> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  /**
   * Resolved right after the Application and before the StringsProvider on each get, so a failure
   * while obtaining the ringtone manager surfaces before the later providers are touched.
   */
  private Provider<PangoRingtoneManager> pangoRingtoneManagerProvider;

  private Provider<StringsProvider> stringsProviderProvider;

  private Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private Provider<ParkingManager> parkingManagerProvider;

  public ManagerModule_ProvidePangoNotificationManagerFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<PangoRingtoneManager> pangoRingtoneManagerProvider,
      Provider<StringsProvider> stringsProviderProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider,
      Provider<ParkingManager> parkingManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.pangoRingtoneManagerProvider = pangoRingtoneManagerProvider;
    this.stringsProviderProvider = stringsProviderProvider;
    this.pFirebaseAnalyticsProvider = pFirebaseAnalyticsProvider;
    this.parkingManagerProvider = parkingManagerProvider;
  }

  /**
   * No result is cached: a second call reads all five providers again and calls the module again.
   */
  @Override
  public PangoNotificationManager get() {
    return Preconditions.checkNotNull(
        module.providePangoNotificationManager(
            applicationProvider.get(),
            pangoRingtoneManagerProvider.get(),
            stringsProviderProvider.get(),
            pFirebaseAnalyticsProvider.get(),
            parkingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#providePangoNotificationManager(Application, PangoRingtoneManager,
   * StringsProvider, PFirebaseAnalytics, ParkingManager)}.
   */
  public static PangoNotificationManager proxyProvidePangoNotificationManager(
      ManagerModule instance,
      Application application,
      PangoRingtoneManager pangoRingtoneManager,
      StringsProvider stringsProvider,
      PFirebaseAnalytics pFirebaseAnalytics,
      ParkingManager parkingManager) {
    // Same non-null rule as get; here the caller owns the five arguments and the order in which
    // they were created.
    return Preconditions.checkNotNull(
        instance.providePangoNotificationManager(
            application,
            pangoRingtoneManager,
            stringsProvider,
            pFirebaseAnalytics,
            parkingManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
