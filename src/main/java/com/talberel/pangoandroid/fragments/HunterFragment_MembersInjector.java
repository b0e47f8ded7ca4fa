/*
 * Dagger MembersInjector type for HunterFragment; its body declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class HunterFragment_MembersInjector implements MembersInjector<HunterFragment> {

}
