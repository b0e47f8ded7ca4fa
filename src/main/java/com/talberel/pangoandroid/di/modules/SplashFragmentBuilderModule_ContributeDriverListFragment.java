/*
 * Member-injection subcomponent for DriverListFragment, generated from
 * contributeDriverListFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.DriverListFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeDriverListFragment {
   private SplashFragmentBuilderModule_ContributeDriverListFragment() {}

   @Subcomponent
   public interface DriverListFragmentSubcomponent extends AndroidInjector<DriverListFragment> {
      /**
       * The Builder's create seeds the fragment, then builds a fresh subcomponent for that single
       * injection.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<DriverListFragment> {
      }
   }
}
