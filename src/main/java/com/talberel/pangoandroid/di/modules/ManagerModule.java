/*
 * Tells Dagger how to build the app's manager objects, each as a singleton for the component's
 * lifetime. Dagger resolves every method's parameters from other bindings, so the methods form a
 * dependency graph. The shared-preference utilities feed SharedPrefHelper, which together with
 * Gson and the sealed-class type adapter feeds SharedPrefManager. SharedPrefManager is in turn needed
 * by the account, parking, car, data and Bluetooth managers. Types consumed here but not provided
 * here, such as Utils, PLogger, Gson, MainRepoImpl and Application, must come from other bindings in
 * the component.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LoginManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.ZaztiLocationManager;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parsers.CarActionParser;
import com.talberel.pangoandroid.repos.MainRepoImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ManagerModule {
    /**
     * AccountManager depends on SharedPrefManager and ParamsProvider, and is itself required by
     * CarManager, DataManager and FuellingDataManager.
     */
    @Provides
    @Singleton
    public AccountManager provideAccountManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider, PLogger logger) {
        return new AccountManager(sharedPrefManager, paramsProvider, logger);
    }

    /**
     * The app's Bluetooth manager (BluetoothManagerImpl) over the settings and the Application.
     */
    @Provides
    @Singleton
    public BluetoothManager provideBluetoothManager(SharedPrefManager sharedPrefManager, Application application) {
        return new BluetoothManagerImpl(sharedPrefManager, application);
    }

    /**
     * Has no dependencies, and the singleton scope keeps one parser for the component.
     */
    @Provides
    @Singleton
    public CarActionParser provideCarActionParser() {
        return new CarActionParser();
    }

    @Provides
    @Singleton
    public CarManager provideCarManager(SharedPrefManager sharedPrefManager, AccountManager accountManager, ParamsProvider paramsProvider, PLogger logger) {
        return new CarManager(sharedPrefManager, accountManager, paramsProvider, logger);
    }

    /**
     * DataManager sits high in the graph. Building it first builds the language, ringtone and
     * account managers, and it is in turn needed by FuellingDataManager.
     */
    @Provides
    @Singleton
    public DataManager provideDataManager(SharedPrefManager sharedPrefManager,
                                                LanguageManager languageManager, PangoRingtoneManager pangoRingtoneManager,
                                                ParamsProvider paramsProvider, AccountManager accountManager, Utils utils, Gson gson, PLogger logger) {
        return new DataManager(sharedPrefManager, pangoRingtoneManager, paramsProvider, accountManager, utils, languageManager, gson, logger);
    }

    @Provides
    @Singleton
    public EncryptedSharedPrefUtils provideEncryptedSharedPrefUtils(Application application, Gson gson, PLogger logger) {
        return new EncryptedSharedPrefUtils(application, gson, logger);
    }

    /**
     * Also needs the notification manager and analytics, which are provided here too.
     */
    @Provides
    @Singleton
    public FuellingDataManager provideFuellingDataManager(Application application, SharedPrefManager sharedPrefManager, DataManager dataManager, Gson gson,
                                                          PangoNotificationManager notificationManager, PFirebaseAnalytics firebaseAnalytics, PLogger logger) {
        return new FuellingDataManager(application, sharedPrefManager, dataManager, gson, notificationManager, firebaseAnalytics, logger);
    }

    /**
     * LanguageManager is needed by both DataManager and PangoRingtoneManager, and with singleton
     * scope they share one instance.
     */
    @Provides
    @Singleton
    public LanguageManager provideLanguageManager(Application application, Gson gson, PLogger logger) {
        return new LanguageManager(application, gson, logger);
    }

    @Provides
    @Singleton
    public LoginManager provideLoginManager() {
        return new LoginManager();
    }

    /**
     * NetworkUtils needs the settings, account and language managers. LorvivelManager then depends
     * on it.
     */
    @Provides
    @Singleton
    public NetworkUtils provideNetworkUtils(SharedPrefManager sharedPrefManager, AccountManager accountManager, Utils utils, LanguageManager languageManager) {
        return new NetworkUtils(sharedPrefManager, accountManager, utils, languageManager);
    }

    /**
     * LorvivelManager combines the repository, network utilities and analytics, and like
     * FuellingDataManager it takes a Context.
     */
    @Provides
    @Singleton
    public LorvivelManager provideLorvivelManager(Context context, MainRepoImpl mainRep,
                                                  NetworkUtils networkUtils, Utils utils, PFirebaseAnalytics firebaseAnalytics, PLogger logger) {
        return new LorvivelManager(context, mainRep, networkUtils, utils, firebaseAnalytics, logger);
    }

    @Provides
    @Singleton
    public PFirebaseAnalytics provideFirebaseAnalytics(Application application) {
        return new PFirebaseAnalytics(application);
    }

    /**
     * PLocationManager and ZaztiLocationManager are separate singletons built from the same
     * Application, Utils and logger.
     */
    @Provides
    @Singleton
    public PLocationManager provideLocationManager(Application application, Utils utils, PLogger logger) {
        return new PLocationManager(application, utils, logger);
    }

    /**
     * The notification manager receives the same singleton ringtone, strings and analytics
     * instances that the rest of the graph uses.
     */
    @Provides
    @Singleton
    public PangoNotificationManager providePangoNotificationManager(PangoRingtoneManager pangoRingtoneManager, StringsProvider stringsProvider,
                                                             PFirebaseAnalytics firebaseAnalytics) {
        return new PangoNotificationManager(pangoRingtoneManager, stringsProvider, firebaseAnalytics);
    }

    @Provides
    @Singleton
    public PangoRingtoneManager providePangoRingtoneManager(Application application,
                                                         LanguageManager languageManager, ParamsProvider paramsProvider, Utils utils) {
        return new PangoRingtoneManager(application, languageManager, paramsProvider, utils);
    }

    /**
     * Constructs ParamsProvider directly. Its response data is static, so this instance shares
     * loaded params with any other ParamsProvider.
     */
    @Provides
    @Singleton
    public ParamsProvider provideParamsProvider() {
        return new ParamsProvider();
    }

    @Provides
    @Singleton
    public ParkingLocationManager provideParkingLocationManager(Utils utils, PLogger logger, StringsProvider stringsProvider) {
        return new ParkingLocationManager(utils, logger, stringsProvider);
    }

    @Provides
    @Singleton
    public ParkingManager provideParkingManager(SharedPrefManager sharedPrefManager) {
        return new ParkingManager(sharedPrefManager);
    }

    /**
     * SharedPrefHelper combines the regular, old-version and encrypted preference utilities, each
     * a singleton built from the Application.
     */
    @Provides
    @Singleton
    public SharedPrefHelper provideSharedPrefHelper(Application application,
                                                SharedPrefUtils sharedPrefUtils, SharedPrefUtilsOldVersion sharedPrefUtilsOldVersion,
                                                EncryptedSharedPrefUtils encryptedSharedPrefUtils) {
        return new SharedPrefHelper(application, sharedPrefUtils, sharedPrefUtilsOldVersion, encryptedSharedPrefUtils);
    }

    /**
     * SharedPrefManager is the preference dependency of most managers here, so its helper chain is
     * built before any of them.
     */
    @Provides
    @Singleton
    public SharedPrefManager provideSharedPrefManager(SharedPrefHelper sharedPrefHelper, Gson gson, SealedClassTypeAdapterFactory typeAdapterFactory) {
        return new SharedPrefManager(sharedPrefHelper, gson, typeAdapterFactory);
    }

    @Provides
    @Singleton
    public SharedPrefUtils provideSharedPrefUtils(Application application) {
        return new SharedPrefUtils(application);
    }

    @Provides
    @Singleton
    public SharedPrefUtilsOldVersion provideSharedPrefUtilsOldVersion(Application application) {
        return new SharedPrefUtilsOldVersion(application);
    }

    /**
     * Passes the Application as the Context that the StringsProvider constructor uses to read its
     * hard-coded strings file.
     */
    @Provides
    @Singleton
    public StringsProvider provideStringsProvider(Application application, IUtils iUtils) {
        return new StringsProvider(application, iUtils);
    }

    @Provides
    @Singleton
    public ZaztiLocationManager provideZaztiLocationManager(Application application, Utils utils, PLogger logger) {
        return new ZaztiLocationManager(application, utils, logger);
    }

}
