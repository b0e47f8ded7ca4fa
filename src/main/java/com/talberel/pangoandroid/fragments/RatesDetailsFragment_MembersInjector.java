/*
 * Declares a Dagger MembersInjector for RatesDetailsFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RatesDetailsFragment_MembersInjector
    implements MembersInjector<RatesDetailsFragment> {
}
