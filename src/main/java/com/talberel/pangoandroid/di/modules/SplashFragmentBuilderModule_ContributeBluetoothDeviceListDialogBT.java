/*
 * Member-injection subcomponent for BluetoothDeviceListDialogBS. The holder ends in BT because it
 * is named after contributeBluetoothDeviceListDialogBT, while the interface carries the type's own
 * name.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.BluetoothDeviceListDialogBS;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT {
   /**
    * Private constructor: never instantiated.
    */
   private SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT() {}

   @Subcomponent
   public interface BluetoothDeviceListDialogBSSubcomponent extends AndroidInjector<BluetoothDeviceListDialogBS> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<BluetoothDeviceListDialogBS> {
      }
   }
}
