package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingOTPBlockedFragment as a dagger members-injection target with no members to inject.
 */
public final class FuellingOTPBlockedFragment_MembersInjector implements MembersInjector<FuellingOTPBlockedFragment> {
    @Override
    public void injectMembers(FuellingOTPBlockedFragment instance) {
    }
}
