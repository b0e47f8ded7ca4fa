package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingCreditCardFragment as a dagger members-injection target and injects nothing.
 */
public final class FuellingCreditCardFragment_MembersInjector implements MembersInjector<FuellingCreditCardFragment> {
    @Override
    public void injectMembers(FuellingCreditCardFragment instance) {
    }
}
