/*
 * Fills the injectable fields of a ZaztiService from six Providers supplied at construction. On
 * each call, injectMembers calls get() once on every provider and hands the result to the matching
 * static inject method. That method assigns the value straight to the service's field, so those
 * fields must be visible from this package. The static methods can also be called on their own to
 * set a single dependency.
 */
package com.talberel.pangoandroid.services;

import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.zazti.ZaztiManager;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensorLogic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZaztiService_MembersInjector implements MembersInjector<ZaztiService> {
  /**
   * The providers are stored rather than the objects, so every injectMembers call asks them for
   * values again.
   */
  private final Provider<PangoNotificationManager> pangoNotificationManagerProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<StringsProvider> stringsProvider;

  private final Provider<ZaztiLogger> zaztiLoggerProvider;

  private final Provider<ZaztiManager> zaztiManagerProvider;

  private final Provider<ZaztiSensorLogic.Factory> sensorLogicFactoryProvider;

  public ZaztiService_MembersInjector(
      Provider<PangoNotificationManager> pangoNotificationManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<StringsProvider> stringsProvider, Provider<ZaztiLogger> zaztiLoggerProvider,
      Provider<ZaztiManager> zaztiManagerProvider,
      Provider<ZaztiSensorLogic.Factory> sensorLogicFactoryProvider) {
    this.pangoNotificationManagerProvider = pangoNotificationManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.stringsProvider = stringsProvider;
    this.zaztiLoggerProvider = zaztiLoggerProvider;
    this.zaztiManagerProvider = zaztiManagerProvider;
    this.sensorLogicFactoryProvider = sensorLogicFactoryProvider;
  }

  /**
   * Injection runs in a fixed order, from the notification manager to the sensor logic factory.
   * Each field is set as soon as its provider's get() returns. If any provider throws, the fields
   * after it stay unset.
   */
  @Override
  public void injectMembers(ZaztiService instance) {
    injectPangoNotificationManager(instance, pangoNotificationManagerProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectStringsProvider(instance, stringsProvider.get());
    injectZaztiLogger(instance, zaztiLoggerProvider.get());
    injectZaztiManager(instance, zaztiManagerProvider.get());
    injectSensorLogicFactory(instance, sensorLogicFactoryProvider.get());
  }

  public static void injectPangoNotificationManager(ZaztiService instance,
      PangoNotificationManager pangoNotificationManager) {
    // This is a plain field assignment with no null check, so passing null clears the field.
    instance.pangoNotificationManager = pangoNotificationManager;
  }

  public static void injectSharedPrefManager(ZaztiService instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectStringsProvider(ZaztiService instance, StringsProvider stringsProvider) {
    instance.stringsProvider = stringsProvider;
  }

  public static void injectZaztiLogger(ZaztiService instance, ZaztiLogger zaztiLogger) {
    instance.zaztiLogger = zaztiLogger;
  }

  public static void injectZaztiManager(ZaztiService instance, ZaztiManager zaztiManager) {
    instance.zaztiManager = zaztiManager;
  }

  public static void injectSensorLogicFactory(ZaztiService instance,
      ZaztiSensorLogic.Factory sensorLogicFactory) {
    instance.sensorLogicFactory = sensorLogicFactory;
  }
}
