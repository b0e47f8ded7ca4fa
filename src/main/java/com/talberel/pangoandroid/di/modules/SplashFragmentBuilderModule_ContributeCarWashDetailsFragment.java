/*
 * Declares the subcomponent that injects a CarWashDetailsDialog, using AndroidInjector's inject
 * method. Its Builder inherits from AndroidInjector.Builder the step that seeds the dialog before
 * build. The private constructor prevents instances of the module.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CarWashDetailsDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarWashDetailsFragment {
  private SplashFragmentBuilderModule_ContributeCarWashDetailsFragment() {}

  /**
   * Subcomponent created per request to inject {@link
   * CarWashDetailsDialog}.
   */
  @Subcomponent
  public interface CarWashDetailsDialogSubcomponent
      extends AndroidInjector<CarWashDetailsDialog> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarWashDetailsDialog> {}
  }
}
