/*
 * Meets dagger's MembersInjector contract for MonthSelectionDialog, but there are no fields to
 * inject.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class MonthSelectionDialog_MembersInjector implements MembersInjector<MonthSelectionDialog> {

    @Override
    public void injectMembers(MonthSelectionDialog instance) {
    }
}
