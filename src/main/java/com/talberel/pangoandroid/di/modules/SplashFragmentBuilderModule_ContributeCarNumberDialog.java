/*
 * Member-injection subcomponent for CarNumberDialog, named after contributeCarNumberDialog.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CarNumberDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarNumberDialog {
   private SplashFragmentBuilderModule_ContributeCarNumberDialog() {}

   /**
    * No scope is declared, so nothing it binds outlives a single injection.
    */
   @Subcomponent
   public interface CarNumberDialogSubcomponent extends AndroidInjector<CarNumberDialog> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CarNumberDialog> {
      }
   }
}
