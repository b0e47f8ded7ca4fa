/*
 * The avatar and nickname the user gave a car, kept on the device by car number.
 */
package com.talberel.pangoandroid.entities;

public class Avatar {

    private String carNumber;
    private String avatarId;
    private String nickname;

    public Avatar(String carNumber, String avatarId, String nickname) {
        this.carNumber = carNumber;
        this.avatarId = avatarId;
        this.nickname = nickname;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getNickname() {
        return nickname;
    }
}
