/*
 * Member-injection subcomponent for PowerModeToggleReceiver, generated from
 * contributePowerModeToggleReceiver.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver {
   private BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver() {}

   /**
    * As a child of AppComponent it can resolve singleton bindings, but it adds only the seeded
    * receiver.
    */
   @Subcomponent
   public interface PowerModeToggleReceiverSubcomponent extends AndroidInjector<PowerModeToggleReceiver> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<PowerModeToggleReceiver> {
      }
   }
}
