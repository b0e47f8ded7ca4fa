/*
 * Dagger members-injector type for CardNumberFragment, declaring no members of its own.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CardNumberFragment_MembersInjector implements MembersInjector<CardNumberFragment> {
}
