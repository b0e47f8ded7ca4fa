/*
 * Registers per-activity injector subcomponents for BootActivity and MainActivity, each also
 * carrying the fragment and dialog injectors of SplashFragmentBuilderModule.
 */
package com.talberel.pangoandroid.di;

import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The activities dagger-android injects; their fragments and dialogs come from SplashFragmentBuilderModule. */
@Module
public abstract class ActivityBuilderModule
{
    @ContributesAndroidInjector(modules = SplashFragmentBuilderModule.class)
    abstract BootActivity bootActivity();

    /**
     * Listing the same module here as for BootActivity gives MainActivity its own copies of those
     * child injectors.
     */
    @ContributesAndroidInjector(modules = SplashFragmentBuilderModule.class)
    abstract com.talberel.pangoandroid.activities.MainActivity mainActivity();
}
