/*
 * Dagger members injector for IParkedSettingsFragment; injectMembers is empty, so injecting
 * members sets no fields on it.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedSettingsFragment_MembersInjector implements MembersInjector<IParkedSettingsFragment> {

    @Override
    public void injectMembers(IParkedSettingsFragment instance) {
    }
}
