/*
 * Dagger factory for ZaztiCarSensorLogic. get pulls one value from each of five providers and
 * passes them to the constructor. One of those values is the trigger handler function, which takes
 * a ZaztiTrigger and a ZaztiCause.
 */
package com.talberel.pangoandroid.zazti.sensors;

import android.app.Application;

import com.talberel.pangoandroid.entities.ZaztiCause;
import com.talberel.pangoandroid.entities.ZaztiData;
import com.talberel.pangoandroid.entities.ZaztiTrigger;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ZaztiCarSensorLogic_Factory implements Factory<ZaztiCarSensorLogic> {
  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<Utils> utilsProvider;

  private Provider<Application> applicationProvider;

  private Provider<Function2<? super ZaztiTrigger, ? super ZaztiCause, Unit>> triggerHandlerProvider;

  private Provider<ZaztiData> dataProvider;

  public ZaztiCarSensorLogic_Factory(
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<Application> applicationProvider,
      Provider<Function2<? super ZaztiTrigger, ? super ZaztiCause, Unit>> triggerHandlerProvider,
      Provider<ZaztiData> dataProvider) {
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
    this.applicationProvider = applicationProvider;
    this.triggerHandlerProvider = triggerHandlerProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public ZaztiCarSensorLogic get() {
    // Arguments are passed by position in the constructor's order, so reordering that
    // constructor's parameters requires changing this call to match; a new instance is built on
    // every call.
    return new ZaztiCarSensorLogic(sharedPrefManagerProvider.get(), utilsProvider.get(), applicationProvider.get(), triggerHandlerProvider.get(), dataProvider.get());
  }
}
