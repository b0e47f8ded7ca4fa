/*
 * Dagger MembersInjector type for OnlineFuellingFragment; its body declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class OnlineFuellingFragment_MembersInjector implements MembersInjector<OnlineFuellingFragment> {

}
