package com.talberel.pangoandroid.di.modules;

import dagger.Module;

@Module
public abstract class SplashFragmentBuilderModule
{

    // part: ui-fuel
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuelingOnBoardingFragment contributeFuelingOnBoardingFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingInvalidDeepLinkFragment contributeFuellingInvalidDeepLinkFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingOTPBlockedFragment contributeFuellingOTPBlockedFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingSearchFragment contributeFuellingSearchFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PumpBS contributePumpBS();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.StationListBS contributeStationListBS();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingPasswordFragment contributeFuellingPasswordFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingSubmitUserFragment contributeFuellingSubmitUserFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PFuellingStatusDialog contributeFuellingStatusDialog();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.FuellingNotSignInDialog contributeFuellingNotSignInDialog();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.SummaryFuellingFragment contributeSummaryFuellingFragment();
    // end part: ui-fuel
}
