package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingFragment as a dagger members-injection target and declares nothing.
 */
public final class FuellingFragment_MembersInjector implements MembersInjector<FuellingFragment> {
}
