package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.ParkingLotPaymentDialog;
import com.talberel.pangoandroid.fragments.CardNumberFragment;
import com.talberel.pangoandroid.fragments.MLBarcodeFragment;
import com.talberel.pangoandroid.fragments.ParkingTicketPaymentFragment;
import com.talberel.pangoandroid.fragments.PoliceFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SplashFragmentBuilderModule
{
    // part: ui-search
    @ContributesAndroidInjector
    abstract ParkingTicketPaymentFragment contributeParkingTicketPaymentFragment();

    @ContributesAndroidInjector
    abstract CardNumberFragment contributeCardNumberFragment();

    @ContributesAndroidInjector
    abstract MLBarcodeFragment contributeMLBarcodeFragment();

    @ContributesAndroidInjector
    abstract ParkingLotPaymentDialog contributeParkingLotPaymentDialog();

    @ContributesAndroidInjector
    abstract PoliceFragment contributePoliceFragment();
}
