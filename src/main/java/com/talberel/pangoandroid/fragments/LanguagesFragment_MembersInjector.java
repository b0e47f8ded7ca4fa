/*
 * Implements Dagger's MembersInjector for LanguagesFragment; injectMembers sets nothing on the
 * given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class LanguagesFragment_MembersInjector implements MembersInjector<LanguagesFragment> {
    @Override
    public void injectMembers(LanguagesFragment instance) {
    }
}
