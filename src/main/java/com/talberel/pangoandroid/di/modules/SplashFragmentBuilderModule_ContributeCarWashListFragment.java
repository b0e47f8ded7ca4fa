/*
 * Declares the subcomponent that injects a CarWashListFragment through AndroidInjector. Its
 * Builder inherits from AndroidInjector.Builder a create step that seeds the fragment and builds.
 * The private constructor means the module class is never instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarWashListFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarWashListFragment {
  private SplashFragmentBuilderModule_ContributeCarWashListFragment() {}

  /**
   * Subcomponent created per request to inject {@link CarWashListFragment}.
   */
  @Subcomponent
  public interface CarWashListFragmentSubcomponent
      extends AndroidInjector<CarWashListFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarWashListFragment> {}
  }
}
