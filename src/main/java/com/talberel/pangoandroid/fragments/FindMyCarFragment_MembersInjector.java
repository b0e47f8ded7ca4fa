package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FindMyCarFragment as a dagger members-injection target, and its body declares nothing.
 */
public final class FindMyCarFragment_MembersInjector implements MembersInjector<FindMyCarFragment> {
}
