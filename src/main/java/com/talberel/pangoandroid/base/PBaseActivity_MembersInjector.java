/*
 * Static setters, one per @Inject field of PBaseActivity, each assigning the given instance
 * directly to that field. The class sits in the activity's package, so it can reach
 * package-private fields such as dataManager, sharedPrefManager and androidInjector. The setters
 * may run in any order, but all must have run before the activity's lifecycle code reads the
 * fields, which it does without null checks.
 */
package com.talberel.pangoandroid.base;

import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class PBaseActivity_MembersInjector implements MembersInjector<PBaseActivity> {

    /**
     * The parameter named task is the activity being filled; the value is assigned with no copy or
     * check.
     */
    public static void injectDataManager(PBaseActivity task, DataManager dataManager) {
        task.dataManager = dataManager;
    }

    public static void injectAndroidInjector(PBaseActivity task, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        task.androidInjector = dispatchingAndroidInjector;
    }

    public static void injectUtils(PBaseActivity task, IUtils iUtils) {
        task.utils = iUtils;
    }

    public static void injectNotificationManager(PBaseActivity task, PangoNotificationManager pangoNotificationManager) {
        task.notificationManager = pangoNotificationManager;
    }

    public static void injectParamsProvider(PBaseActivity task, ParamsProvider paramsProvider) {
        task.paramsProvider = paramsProvider;
    }

    public static void injectSharedPrefManager(PBaseActivity task, SharedPrefManager sharedPrefManager) {
        task.sharedPrefManager = sharedPrefManager;
    }

    public static void injectStringsProvider(PBaseActivity task, StringsProvider stringsProvider) {
        task.stringsProvider = stringsProvider;
    }
}
