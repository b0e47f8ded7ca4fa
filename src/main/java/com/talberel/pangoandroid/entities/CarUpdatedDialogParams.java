package com.talberel.pangoandroid.entities;

import java.io.Serializable;

/** The dialog shown after a car was added, edited or deleted: its message, success, icon, and whether it offers marketing mails. */
public class CarUpdatedDialogParams implements Serializable {

    private final String message;
    private final boolean isSuccess;
    private final int iconRes;
    private final boolean showMarketing;

    public CarUpdatedDialogParams(String message, boolean isSuccess, int iconRes, boolean showMarketing) {
        this.message = message;
        this.isSuccess = isSuccess;
        this.iconRes = iconRes;
        this.showMarketing = showMarketing;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShowMarketing() {
        return showMarketing;
    }
}
