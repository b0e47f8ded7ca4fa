/*
 * Member-injection subcomponent for CreditCardUpdateDialog, from contributeCreditCardUpdateDialog.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog {
   private SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog() {}

   @Subcomponent
   public interface CreditCardUpdateDialogSubcomponent extends AndroidInjector<CreditCardUpdateDialog> {
      /**
       * Its create seeds the dialog, and a new subcomponent is built for every injection.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CreditCardUpdateDialog> {
      }
   }
}
