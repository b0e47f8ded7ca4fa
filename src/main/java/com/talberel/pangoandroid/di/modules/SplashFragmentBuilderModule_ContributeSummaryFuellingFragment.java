/*
 * Dagger module that declares a subcomponent for injecting SummaryFuellingFragment through
 * dagger.android's AndroidInjector. Its private constructor means the module is never
 * instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.SummaryFuellingFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class SplashFragmentBuilderModule_ContributeSummaryFuellingFragment {
  private SplashFragmentBuilderModule_ContributeSummaryFuellingFragment() {}

  @Subcomponent
  public interface SummaryFuellingFragmentSubcomponent extends AndroidInjector<SummaryFuellingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SummaryFuellingFragment> {}
  }
}
