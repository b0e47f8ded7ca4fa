/*
 * Declares the callbacks a screen uses to drive its host: progress and message display, navigation
 * by destination with a SourceEnum and Bundle, bottom bar, avatar, menu, drawer, URLs and app
 * links. Extending IPBaseListener adds onError to the same contract.
 */
package com.talberel.pangoandroid.events;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.SourceEnum;

public interface IMainActivityListener extends IPBaseListener {

    void showProgress();

    void hideProgress();

    void showSnackbar(String message);

    void showMessage(String message);

    void navigateTo(String destination, SourceEnum parkingSourceEnum, Bundle bundle);

    void setBottomBarVisible(boolean flag);

    void setAvatar(Bitmap bitmap);

    void refreshMenu();

    void openUrl(String url);

    int getSelectedTab();

    void onLogout();

    void openScreen(String screen);

    void closeDrawer();

    void openAppLink(AppLink appLink, SourceEnum parkingEntrySourceEnum,
        String errorMessage, Bundle errorMessageData);

    void handleAppLink(AppLink appLink);

    // The drawer header's contact e-mail (MainActivity overrides it).
    void setContactEmail(String contactEmail);
}
