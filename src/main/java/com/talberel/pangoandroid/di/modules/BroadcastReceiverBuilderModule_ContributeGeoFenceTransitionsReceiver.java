/*
 * Member-injection subcomponent for GeoFenceTransitionsReceiver, generated from
 * contributeGeoFenceTransitionsReceiver.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver {
   /**
    * The private constructor keeps this class a pure holder; Dagger uses only the nested types.
    */
   private BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver() {}

   @Subcomponent
   public interface GeoFenceTransitionsReceiverSubcomponent extends AndroidInjector<GeoFenceTransitionsReceiver> {
      /**
       * Seeds the receiver instance on create so the subcomponent can bind it.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<GeoFenceTransitionsReceiver> {
      }
   }
}
