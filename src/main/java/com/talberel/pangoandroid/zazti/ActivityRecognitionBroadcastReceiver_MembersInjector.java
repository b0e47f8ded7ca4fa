/*
 * Dagger members injector that assigns the given SensorsRepository directly to the
 * sensorsRepository field of an ActivityRecognitionBroadcastReceiver.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.repos.sensors.SensorsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRecognitionBroadcastReceiver_MembersInjector implements MembersInjector<ActivityRecognitionBroadcastReceiver> {
  private final Provider<SensorsRepository> sensorsRepositoryProvider;

  public ActivityRecognitionBroadcastReceiver_MembersInjector(
      Provider<SensorsRepository> sensorsRepositoryProvider) {
    this.sensorsRepositoryProvider = sensorsRepositoryProvider;
  }

  @Override
  public void injectMembers(ActivityRecognitionBroadcastReceiver instance) {
    injectSensorsRepository(instance, sensorsRepositoryProvider.get());
  }

  public static void injectSensorsRepository(ActivityRecognitionBroadcastReceiver instance,
      SensorsRepository sensorsRepository) {
    instance.sensorsRepository = sensorsRepository;
  }
}
