/*
 * Member-injection subcomponent for CarUpdatedMarketingDialog. The holder is named after a method
 * called contributeCarInsuranceMarketingDialog, so its name differs from the interface's.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CarUpdatedMarketingDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog {
   private SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog() {}

   @Subcomponent
   public interface CarUpdatedMarketingDialogSubcomponent extends AndroidInjector<CarUpdatedMarketingDialog> {
      /**
       * create seeds the dialog being injected.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CarUpdatedMarketingDialog> {
      }
   }
}
