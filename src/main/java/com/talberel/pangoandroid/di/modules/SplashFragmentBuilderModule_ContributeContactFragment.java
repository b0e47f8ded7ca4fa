/*
 * Member-injection subcomponent for ContactFragment, from contributeContactFragment.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.fragments.ContactFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeContactFragment {
   private SplashFragmentBuilderModule_ContributeContactFragment() {}

   @Subcomponent
   public interface ContactFragmentSubcomponent extends AndroidInjector<ContactFragment> {
      /**
       * create seeds the ContactFragment being injected before build, making it bindable inside.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<ContactFragment> {
      }
   }
}
