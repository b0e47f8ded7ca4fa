/*
 * Member-injection subcomponent for DriverDetailsFragment, from contributeDriverDetailsFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.DriverDetailsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeDriverDetailsFragment {
   private SplashFragmentBuilderModule_ContributeDriverDetailsFragment() {}

   /**
    * No modules are declared, so the fragment's members must resolve from bindings above it or the
    * build fails.
    */
   @Subcomponent
   public interface DriverDetailsFragmentSubcomponent extends AndroidInjector<DriverDetailsFragment> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<DriverDetailsFragment> {
      }
   }
}
