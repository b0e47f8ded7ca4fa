package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingPasswordFragment as a dagger members-injection target and declares nothing.
 */
public final class FuellingPasswordFragment_MembersInjector implements MembersInjector<FuellingPasswordFragment> {
}
