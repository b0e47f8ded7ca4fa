/*
 * Declares the subcomponent that injects a CarSelectionDialog. The interface inherits inject from
 * AndroidInjector, and the Builder inherits seeding and build from AndroidInjector.Builder. The
 * module class has a private constructor so it is never instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CarSelectionDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarSelectionDialog {
  private SplashFragmentBuilderModule_ContributeCarSelectionDialog() {}

  /**
   * Subcomponent created per request to inject {@link
   * CarSelectionDialog}.
   */
  @Subcomponent
  public interface CarSelectionDialogSubcomponent
      extends AndroidInjector<CarSelectionDialog> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarSelectionDialog> {}
  }
}
