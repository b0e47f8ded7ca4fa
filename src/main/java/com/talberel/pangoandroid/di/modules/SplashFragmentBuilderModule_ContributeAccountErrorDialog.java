/*
 * Member-injection subcomponent for AccountErrorDialog, generated from
 * contributeAccountErrorDialog, and a child of each activity subcomponent that installs
 * SplashFragmentBuilderModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.AccountErrorDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeAccountErrorDialog {
   private SplashFragmentBuilderModule_ContributeAccountErrorDialog() {}

   @Subcomponent
   public interface AccountErrorDialogSubcomponent extends AndroidInjector<AccountErrorDialog> {
      /**
       * create seeds the dialog instance, then builds.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<AccountErrorDialog> {
      }
   }
}
