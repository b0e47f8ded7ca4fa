package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule
{
    // part: ui-more
    @ContributesAndroidInjector
    abstract CarTypeSelectionDialog contributeCarTypeSelectionDialog();
}
