/*
 * The avatars of the user's cars, as kept in the settings.
 */
package com.talberel.pangoandroid.entities;

import java.util.ArrayList;
import java.util.List;

public class AvatarList {

    private final List<Avatar> avatars = new ArrayList<>();

    public List<Avatar> getAvatars() {
        return avatars;
    }

    public void addAvatar(Avatar avatar) {
        avatars.add(avatar);
    }
}
