/*
 * Implements Dagger's MembersInjector for the tutorial dialog, declaring no members.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class DynamicLocationTutorialDialog_MembersInjector implements MembersInjector<DynamicLocationTutorialDialog> {
}
