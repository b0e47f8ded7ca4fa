/*
 * Member-injection subcomponent for CodeFragment, from contributeCodeFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.CodeFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeCodeFragment {
   private SplashFragmentBuilderModule_ContributeCodeFragment() {}

   /**
    * It is a child of the activity subcomponent, so both activity-level and singleton bindings
    * resolve here.
    */
   @Subcomponent
   public interface CodeFragmentSubcomponent extends AndroidInjector<CodeFragment> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<CodeFragment> {
      }
   }
}
