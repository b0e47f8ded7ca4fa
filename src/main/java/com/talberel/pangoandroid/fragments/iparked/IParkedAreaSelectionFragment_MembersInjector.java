/*
 * Dagger members injector for IParkedAreaSelectionFragment; injectMembers is empty, so injecting
 * members sets no fields on it.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedAreaSelectionFragment_MembersInjector implements MembersInjector<IParkedAreaSelectionFragment> {

    @Override
    public void injectMembers(IParkedAreaSelectionFragment instance) {
    }
}
