package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingOTPBlockedFragment as a dagger members-injection target and declares nothing.
 */
public final class FuellingOTPBlockedFragment_MembersInjector implements MembersInjector<FuellingOTPBlockedFragment> {
}
