package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingOTPFragment as a dagger members-injection target and injects nothing.
 */
public final class FuellingOTPFragment_MembersInjector implements MembersInjector<FuellingOTPFragment> {
    @Override
    public void injectMembers(FuellingOTPFragment instance) {
    }
}
