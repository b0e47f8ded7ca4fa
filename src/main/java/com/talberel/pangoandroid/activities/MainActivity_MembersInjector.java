/*
 * Static helpers that assign each dependency straight into a field of a given MainActivity, one
 * helper per dependency. The caller supplies every object, and each helper just stores the
 * reference. Field names do not always match the parameter names, so the mapping below is the one
 * to keep.
 */
package com.talberel.pangoandroid.activities;

import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    @Override
    public void injectMembers(MainActivity instance) {
    }

    /**
     * Each helper overwrites whatever the field held before, so calling it again replaces the
     * earlier value.
     */
    public static void injectViewModelFactory(MainActivity mainActivity, ViewModelProvider.Factory viewModelFactory) {
        mainActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectAccountManager(MainActivity mainActivity, AccountManager accountManager) {
        mainActivity.accountManager = accountManager;
    }

    public static void injectDataManager(MainActivity mainActivity, DataManager dataManager) {
        // The data manager lands in the field dataManager2. The shared-pref and notification
        // managers likewise go to fields ending in 2.
        mainActivity.dataManager2 = dataManager;
    }

    public static void injectSharedPrefManager(MainActivity mainActivity, SharedPrefManager sharedPrefManager) {
        mainActivity.sharedPrefManager2 = sharedPrefManager;
    }

    public static void injectNotificationManager(MainActivity mainActivity, PangoNotificationManager notificationManager) {
        mainActivity.notificationManager2 = notificationManager;
    }

    public static void injectLanguageManager(MainActivity mainActivity, LanguageManager languageManager) {
        mainActivity.languageManager = languageManager;
    }

    public static void injectAnalytics(MainActivity mainActivity, PFirebaseAnalytics firebaseAnalytics) {
        mainActivity.firebaseAnalytics = firebaseAnalytics;
    }
}
