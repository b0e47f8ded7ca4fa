/*
 * Declares the Dagger subcomponent that injects an AvatarTutorialDialog. The nested interface
 * inherits inject from AndroidInjector, and its Builder inherits a create step from
 * AndroidInjector.Builder that seeds the dialog instance and then builds. The private constructor
 * stops the module class from being instantiated.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.AvatarTutorialDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule_ContributeAvatarTutorialDialog {
  private SplashFragmentBuilderModule_ContributeAvatarTutorialDialog() {}

  /**
   * Subcomponent created per request to inject {@link
   * AvatarTutorialDialog}.
   */
  @Subcomponent
  public interface AvatarTutorialDialogSubcomponent
      extends AndroidInjector<AvatarTutorialDialog> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AvatarTutorialDialog> {}
  }
}
