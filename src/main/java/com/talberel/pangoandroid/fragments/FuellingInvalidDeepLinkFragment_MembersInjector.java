package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingInvalidDeepLinkFragment as a dagger members-injection target and declares nothing.
 */
public final class FuellingInvalidDeepLinkFragment_MembersInjector implements MembersInjector<FuellingInvalidDeepLinkFragment> {
}
