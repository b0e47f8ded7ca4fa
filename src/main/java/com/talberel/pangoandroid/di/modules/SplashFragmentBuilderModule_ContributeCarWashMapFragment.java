/*
 * Declares the subcomponent that injects a CarWashMapFragment using AndroidInjector's inject
 * method. The Builder extends AndroidInjector.Builder, which seeds the fragment before building
 * the subcomponent. The private constructor keeps the module from being instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarWashMapFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarWashMapFragment {
  private SplashFragmentBuilderModule_ContributeCarWashMapFragment() {}

  /**
   * Subcomponent created per request to inject {@link CarWashMapFragment}.
   */
  @Subcomponent
  public interface CarWashMapFragmentSubcomponent extends AndroidInjector<CarWashMapFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarWashMapFragment> {}
  }
}
