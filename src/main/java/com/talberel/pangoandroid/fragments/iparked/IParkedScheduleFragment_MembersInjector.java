/*
 * Dagger members injector for IParkedScheduleFragment; injectMembers does nothing, so the fragment
 * is left unchanged.
 */
package com.talberel.pangoandroid.fragments.iparked;

import dagger.MembersInjector;

public final class IParkedScheduleFragment_MembersInjector implements MembersInjector<IParkedScheduleFragment> {

    @Override
    public void injectMembers(IParkedScheduleFragment instance) {
    }
}
