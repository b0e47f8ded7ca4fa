/*
 * Dagger module that declares a subcomponent whose AndroidInjector and Builder inject
 * ZoneChooseDialog. The private constructor blocks instantiation.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.ZoneChooseDialog;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class SplashFragmentBuilderModule_ContributeZoneChooseDialog {
  private SplashFragmentBuilderModule_ContributeZoneChooseDialog() {}

  @Subcomponent
  public interface ZoneChooseDialogSubcomponent extends AndroidInjector<ZoneChooseDialog> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ZoneChooseDialog> {}
  }
}
