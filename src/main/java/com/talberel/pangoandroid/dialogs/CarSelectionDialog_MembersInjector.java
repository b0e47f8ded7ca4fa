package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

/**
 * Dagger members-injection type for CarSelectionDialog; it has no members to inject.
 */
public final class CarSelectionDialog_MembersInjector implements MembersInjector<CarSelectionDialog> {
    @Override
    public void injectMembers(CarSelectionDialog instance) {
    }
}
