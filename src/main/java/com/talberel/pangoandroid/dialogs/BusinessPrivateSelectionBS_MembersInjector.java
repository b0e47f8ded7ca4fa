package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

/**
 * Dagger members-injection type for BusinessPrivateSelectionBS; its body declares nothing.
 */
public final class BusinessPrivateSelectionBS_MembersInjector implements MembersInjector<BusinessPrivateSelectionBS> {
}
