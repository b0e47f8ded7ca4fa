package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuelingOnBoardingFragment as a dagger members-injection target and declares nothing.
 */
public final class FuelingOnBoardingFragment_MembersInjector implements MembersInjector<FuelingOnBoardingFragment> {
}
