/*
 * Declares the subcomponent that injects a CarAddOptionsFragment through AndroidInjector's inject
 * method. The Builder inherits from AndroidInjector.Builder a create step that seeds the fragment
 * and builds the subcomponent. The private constructor blocks instantiation of the module.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarAddOptionsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarOptionsFragment {
  private SplashFragmentBuilderModule_ContributeCarOptionsFragment() {}

  /**
   * Subcomponent created per request to inject {@link
   * CarAddOptionsFragment}.
   */
  @Subcomponent
  public interface CarAddOptionsFragmentSubcomponent
      extends AndroidInjector<CarAddOptionsFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarAddOptionsFragment> {}
  }
}
