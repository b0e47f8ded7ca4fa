/*
 * Holds the member-injection subcomponent for ActivityRecognitionBroadcastReceiver, named after
 * the contributing method in BroadcastReceiverBuilderModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver {
   private BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver() {}

   @Subcomponent
   public interface ActivityRecognitionBroadcastReceiverSubcomponent extends AndroidInjector<ActivityRecognitionBroadcastReceiver> {
      /**
       * create on this builder seeds the receiver instance before build, so that instance is
       * itself bindable within the subcomponent.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<ActivityRecognitionBroadcastReceiver> {
      }
   }
}
