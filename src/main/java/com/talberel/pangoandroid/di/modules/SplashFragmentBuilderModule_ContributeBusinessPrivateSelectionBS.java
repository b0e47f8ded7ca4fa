/*
 * Declares the subcomponent that injects a BusinessPrivateSelectionBS, through the inject method
 * inherited from AndroidInjector. Its Builder, via AndroidInjector.Builder, takes the instance to
 * seed before building. The module itself cannot be instantiated because of its private
 * constructor.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.BusinessPrivateSelectionBS;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeBusinessPrivateSelectionBS {
  private SplashFragmentBuilderModule_ContributeBusinessPrivateSelectionBS() {}

  /**
   * Subcomponent created per request to inject {@link
   * BusinessPrivateSelectionBS}.
   */
  @Subcomponent
  public interface BusinessPrivateSelectionBSSubcomponent
      extends AndroidInjector<BusinessPrivateSelectionBS> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BusinessPrivateSelectionBS> {}
  }
}
