/*
 * Member-injection subcomponent for CarDetailsFragment, from contributeCarDetailsFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarDetailsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarDetailsFragment {
   private SplashFragmentBuilderModule_ContributeCarDetailsFragment() {}

   @Subcomponent
   public interface CarDetailsFragmentSubcomponent extends AndroidInjector<CarDetailsFragment> {
      /**
       * Its create seeds the fragment being injected; a fresh subcomponent serves each injection
       * and shares nothing with earlier ones.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CarDetailsFragment> {
      }
   }
}
