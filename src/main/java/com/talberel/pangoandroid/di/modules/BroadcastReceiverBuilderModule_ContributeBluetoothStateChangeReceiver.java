/*
 * Member-injection subcomponent for BluetoothStateChangeReceiver; the class name follows the
 * contributing method contributeBluetoothStateChangeReceiver.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver {
   private BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver() {}

   @Subcomponent
   public interface BluetoothStateChangeReceiverSubcomponent extends AndroidInjector<BluetoothStateChangeReceiver> {
      /**
       * Its create call binds the receiver being injected, then builds the subcomponent; each
       * injection gets a fresh one.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<BluetoothStateChangeReceiver> {
      }
   }
}
