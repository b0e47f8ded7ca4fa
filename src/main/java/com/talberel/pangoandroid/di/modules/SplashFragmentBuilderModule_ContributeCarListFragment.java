/*
 * Member-injection subcomponent for CarListFragment, from contributeCarListFragment in
 * SplashFragmentBuilderModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarListFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarListFragment {
   private SplashFragmentBuilderModule_ContributeCarListFragment() {}

   @Subcomponent
   public interface CarListFragmentSubcomponent extends AndroidInjector<CarListFragment> {
      /**
       * Declares no modules, so only inherited bindings plus the seeded fragment are available.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CarListFragment> {
      }
   }
}
