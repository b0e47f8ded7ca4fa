package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingSearchFragment as a dagger members-injection target and declares nothing.
 */
public final class FuellingSearchFragment_MembersInjector implements MembersInjector<FuellingSearchFragment> {
}
