/*
 * Member-injection subcomponent for CouponDialogFragment, generated from
 * contributeCouponDialogFragment in SplashFragmentBuilderModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CouponDialogFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCouponDialogFragment {
   /**
    * Never instantiated; Dagger only uses the nested subcomponent and builder.
    */
   private SplashFragmentBuilderModule_ContributeCouponDialogFragment() {}

   @Subcomponent
   public interface CouponDialogFragmentSubcomponent extends AndroidInjector<CouponDialogFragment> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CouponDialogFragment> {
      }
   }
}
