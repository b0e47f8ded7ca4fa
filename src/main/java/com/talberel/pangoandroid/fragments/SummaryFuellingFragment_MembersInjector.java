/*
 * Names SummaryFuellingFragment as its dagger MembersInjector target and declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class SummaryFuellingFragment_MembersInjector implements MembersInjector<SummaryFuellingFragment> {
}
