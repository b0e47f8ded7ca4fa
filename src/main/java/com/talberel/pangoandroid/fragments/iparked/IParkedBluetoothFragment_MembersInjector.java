/*
 * Dagger members injector for IParkedBluetoothFragment; injectMembers is empty, so injecting
 * members sets no fields on it.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedBluetoothFragment_MembersInjector
    implements MembersInjector<IParkedBluetoothFragment> {

  @Override
  public void injectMembers(IParkedBluetoothFragment instance) {
  }
}
