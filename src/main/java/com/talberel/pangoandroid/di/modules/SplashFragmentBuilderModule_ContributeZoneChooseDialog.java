/*
 * Dagger module that declares a subcomponent whose AndroidInjector and Builder inject
 * ZoneChooseDialog. The private constructor blocks instantiation.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.ZoneChooseDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        SplashFragmentBuilderModule_ContributeZoneChooseDialog.ZoneChooseDialogSubcomponent.class)
public abstract class SplashFragmentBuilderModule_ContributeZoneChooseDialog {
  private SplashFragmentBuilderModule_ContributeZoneChooseDialog() {}

  @Binds
  @IntoMap
  @ClassKey(ZoneChooseDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ZoneChooseDialogSubcomponent.Builder builder);

  @Subcomponent
  public interface ZoneChooseDialogSubcomponent extends AndroidInjector<ZoneChooseDialog> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ZoneChooseDialog> {}
  }
}
