/*
 * Dagger member-injection helper for PTPermissionsDialog; its static method assigns the
 * coordinator field directly on the instance it is given.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.coordinator.PTCoordinator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PTPermissionsDialog_MembersInjector implements MembersInjector<PTPermissionsDialog> {
  private final Provider<PTCoordinator> coordinatorProvider;

  public PTPermissionsDialog_MembersInjector(Provider<PTCoordinator> coordinatorProvider) {
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public void injectMembers(PTPermissionsDialog instance) {
    injectCoordinator(instance, coordinatorProvider.get());
  }

  public static void injectCoordinator(PTPermissionsDialog instance,
      PTCoordinator coordinator) {
    instance.coordinator = coordinator;
  }
}
