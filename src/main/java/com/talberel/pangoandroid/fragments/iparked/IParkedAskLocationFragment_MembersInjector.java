/*
 * Dagger members injector for IParkedAskLocationFragment; injectMembers does nothing, so the
 * fragment is left unchanged.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedAskLocationFragment_MembersInjector implements MembersInjector<IParkedAskLocationFragment> {

    @Override
    public void injectMembers(IParkedAskLocationFragment instance) {
    }
}
