package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

/**
 * Dagger members-injection type for CarSelectionDialog; its body declares nothing.
 */
public final class CarSelectionDialog_MembersInjector implements MembersInjector<CarSelectionDialog> {
}
