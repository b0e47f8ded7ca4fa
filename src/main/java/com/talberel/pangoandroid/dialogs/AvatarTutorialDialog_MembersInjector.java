package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

/**
 * Dagger members-injection type for AvatarTutorialDialog; its body adds no injection logic.
 */
public final class AvatarTutorialDialog_MembersInjector implements MembersInjector<AvatarTutorialDialog> {
    @Override
    public void injectMembers(AvatarTutorialDialog instance) {
    }
}
