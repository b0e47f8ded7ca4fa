/*
 * Declares the subcomponent that injects a CarWashHostFragment via the inject method from
 * AndroidInjector. The Builder, an AndroidInjector.Builder, seeds the fragment instance and then
 * builds. The private constructor keeps the module from being instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarWashHostFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarWashHostFragment {
  private SplashFragmentBuilderModule_ContributeCarWashHostFragment() {}

  /**
   * Subcomponent created per request to inject {@link
   * CarWashHostFragment}.
   */
  @Subcomponent
  public interface CarWashHostFragmentSubcomponent extends AndroidInjector<CarWashHostFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarWashHostFragment> {}
  }
}
