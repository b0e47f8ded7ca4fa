/*
 * Dagger members-injector type for CarWashRegFragment, injecting no members of its own.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashRegFragment_MembersInjector implements MembersInjector<CarWashRegFragment> {
    @Override
    public void injectMembers(CarWashRegFragment instance) {
    }
}
