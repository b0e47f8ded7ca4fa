/*
 * Declares member injection for CarAddOptionsFragment through dagger's MembersInjector type.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarAddOptionsFragment_MembersInjector implements MembersInjector<CarAddOptionsFragment> {

    @Override
    public void injectMembers(CarAddOptionsFragment instance) {
    }
}
