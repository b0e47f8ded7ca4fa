/*
 * Declares a Dagger MembersInjector for PoliceFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PoliceFragment_MembersInjector implements MembersInjector<PoliceFragment> {
}
