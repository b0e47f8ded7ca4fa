/*
 * Implements Dagger's MembersInjector for DriversAndCarsFragment; injectMembers sets nothing on
 * the instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class DriversAndCarsFragment_MembersInjector implements MembersInjector<DriversAndCarsFragment> {
    @Override
    public void injectMembers(DriversAndCarsFragment instance) {
    }
}
