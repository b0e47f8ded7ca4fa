/*
 * Declares member injection for CarWashDetailsDialog through dagger's MembersInjector type.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashDetailsDialog_MembersInjector implements MembersInjector<CarWashDetailsDialog> {
    @Override
    public void injectMembers(CarWashDetailsDialog instance) {
    }
}
