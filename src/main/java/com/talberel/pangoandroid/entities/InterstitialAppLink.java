package com.talberel.pangoandroid.entities;

/** An app link shown as an interstitial page, remembering whether the user has already seen it. */
public class InterstitialAppLink extends AppLink {

    private boolean wasShownToUser;

    public InterstitialAppLink() {
    }

    public InterstitialAppLink(AppLink appLink) {
        super(appLink);
    }

    public boolean getWasShownToUser() {
        return wasShownToUser;
    }

    public void setWasShownToUser(boolean wasShownToUser) {
        this.wasShownToUser = wasShownToUser;
    }
}
