/*
 * Declares a Dagger MembersInjector for RegistrationCCFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RegistrationCCFragment_MembersInjector implements MembersInjector<RegistrationCCFragment> {
}
