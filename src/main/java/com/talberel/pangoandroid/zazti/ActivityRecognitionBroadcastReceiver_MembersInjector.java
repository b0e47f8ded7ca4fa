/*
 * Dagger members injector that assigns the given SensorsRepository directly to the
 * sensorsRepository field of an ActivityRecognitionBroadcastReceiver.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.repos.sensors.SensorsRepository;

import dagger.MembersInjector;

public final class ActivityRecognitionBroadcastReceiver_MembersInjector implements MembersInjector<ActivityRecognitionBroadcastReceiver> {
  public static void injectSensorsRepository(ActivityRecognitionBroadcastReceiver instance,
      SensorsRepository sensorsRepository) {
    instance.sensorsRepository = sensorsRepository;
  }
}
