/*
 * Dagger members injector for PangoExtraFragment; injectMembers does nothing, so no fields are set
 * on the instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PangoExtraFragment_MembersInjector implements MembersInjector<PangoExtraFragment> {
    public PangoExtraFragment_MembersInjector() {
    }

    @Override
    public void injectMembers(PangoExtraFragment instance) {
    }
}
