/*
 * Dagger MembersInjector type for FuellingSubmitUserFragment; its body declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingSubmitUserFragment_MembersInjector implements MembersInjector<FuellingSubmitUserFragment> {

}
