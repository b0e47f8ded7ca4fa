/*
 * Member-injection subcomponent for CarTypeSelectionDialog, generated from
 * contributeCarTypeSelectionDialog.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog {
   private SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog() {}

   @Subcomponent
   public interface CarTypeSelectionDialogSubcomponent extends AndroidInjector<CarTypeSelectionDialog> {
      /**
       * The Builder's create binds the dialog instance, then builds; each injection makes a new
       * subcomponent.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CarTypeSelectionDialog> {
      }
   }
}
