/*
 * Member-injection subcomponent for PangoXMainFragment. The holder's name comes from a method
 * contributeCitySelectionDialogNew, so search by that name to find the declaring entry.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.PangoXMainFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCitySelectionDialogNew {
   private SplashFragmentBuilderModule_ContributeCitySelectionDialogNew() {}

   @Subcomponent
   public interface PangoXMainFragmentSubcomponent extends AndroidInjector<PangoXMainFragment> {
      /**
       * Seeds the fragment on create.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<PangoXMainFragment> {
      }
   }
}
