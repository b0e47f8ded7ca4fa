package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingInvalidDeepLinkFragment as a dagger members-injection target; it has no members to inject.
 */
public final class FuellingInvalidDeepLinkFragment_MembersInjector implements MembersInjector<FuellingInvalidDeepLinkFragment> {
    @Override
    public void injectMembers(FuellingInvalidDeepLinkFragment instance) {
    }
}
