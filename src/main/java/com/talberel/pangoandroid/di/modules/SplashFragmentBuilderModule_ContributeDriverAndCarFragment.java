/*
 * Member-injection subcomponent for DriversAndCarsFragment. The holder drops the plural because it
 * is named after contributeDriverAndCarFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.DriversAndCarsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeDriverAndCarFragment {
   private SplashFragmentBuilderModule_ContributeDriverAndCarFragment() {}

   @Subcomponent
   public interface DriversAndCarsFragmentSubcomponent extends AndroidInjector<DriversAndCarsFragment> {
      /**
       * create seeds the fragment being injected.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<DriversAndCarsFragment> {
      }
   }
}
