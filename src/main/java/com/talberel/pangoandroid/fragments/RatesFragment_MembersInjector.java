/*
 * Declares a Dagger MembersInjector for RatesFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RatesFragment_MembersInjector implements MembersInjector<RatesFragment> {
}
