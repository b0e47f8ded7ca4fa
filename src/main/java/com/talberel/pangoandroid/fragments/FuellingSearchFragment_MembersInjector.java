package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingSearchFragment as a dagger members-injection target and injects nothing.
 */
public final class FuellingSearchFragment_MembersInjector implements MembersInjector<FuellingSearchFragment> {
    @Override
    public void injectMembers(FuellingSearchFragment instance) {
    }
}
