package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.AccountErrorDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.fragments.SplashFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule
{
    // part: start
    @ContributesAndroidInjector
    abstract SplashFragment contributeSplashFragment();

    @ContributesAndroidInjector
    abstract ServerErrorDialog contributeServerErrorDialog();

    @ContributesAndroidInjector
    abstract PSimpleDialog contributePangoSimpleDialog();

    @ContributesAndroidInjector
    abstract AccountErrorDialog contributeAccountErrorDialog();
}
