package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingPasswordFragment as a dagger members-injection target and injects nothing.
 */
public final class FuellingPasswordFragment_MembersInjector implements MembersInjector<FuellingPasswordFragment> {
    @Override
    public void injectMembers(FuellingPasswordFragment instance) {
    }
}
