/*
 * Dagger member-injection helper for PTPermissionsDialog; its static method assigns the
 * coordinator field directly on the instance it is given.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.coordinator.PTCoordinator;

import dagger.MembersInjector;

public final class PTPermissionsDialog_MembersInjector implements MembersInjector<PTPermissionsDialog> {
  public static void injectCoordinator(PTPermissionsDialog instance,
      PTCoordinator coordinator) {
    instance.coordinator = coordinator;
  }
}
