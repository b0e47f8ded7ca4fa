package com.talberel.pangoandroid.di.modules;

import dagger.Module;

@Module
public abstract class SplashFragmentBuilderModule
{
    // part: ui-account
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.EmailUpdateFragment contributeEmailUpdateFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PersonalAreaFragment contributePersonalAreaFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PangoExtraFragment contributePangoExtraFragment();
}
