/*
 * Dagger members injector for IParkedAreaSearchFragment; injectMembers sets nothing, so the
 * fragment is left unchanged.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedAreaSearchFragment_MembersInjector implements MembersInjector<IParkedAreaSearchFragment> {

    @Override
    public void injectMembers(IParkedAreaSearchFragment instance) {
    }
}
