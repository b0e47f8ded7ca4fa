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
import javax.inject.Provider;

public final class PBaseActivity_MembersInjector implements MembersInjector<PBaseActivity> {

    private final Provider<DataManager> dataManagerProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;
    private final Provider<IUtils> utilsProvider;
    private final Provider<PangoNotificationManager> notificationManagerProvider;
    private final Provider<ParamsProvider> paramsProviderProvider;
    private final Provider<SharedPrefManager> sharedPrefManagerProvider;
    private final Provider<StringsProvider> stringsProviderProvider;

    public PBaseActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
            Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
            Provider<IUtils> utilsProvider,
            Provider<PangoNotificationManager> notificationManagerProvider,
            Provider<ParamsProvider> paramsProviderProvider,
            Provider<SharedPrefManager> sharedPrefManagerProvider,
            Provider<StringsProvider> stringsProviderProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.androidInjectorProvider = androidInjectorProvider;
        this.utilsProvider = utilsProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.paramsProviderProvider = paramsProviderProvider;
        this.sharedPrefManagerProvider = sharedPrefManagerProvider;
        this.stringsProviderProvider = stringsProviderProvider;
    }

    @Override
    public void injectMembers(PBaseActivity instance) {
        injectDataManager(instance, dataManagerProvider.get());
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectUtils(instance, utilsProvider.get());
        injectNotificationManager(instance, notificationManagerProvider.get());
        injectParamsProvider(instance, paramsProviderProvider.get());
        injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
        injectStringsProvider(instance, stringsProviderProvider.get());
    }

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
