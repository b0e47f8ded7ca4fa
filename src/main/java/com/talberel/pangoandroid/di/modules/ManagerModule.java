/*
 * Tells Dagger how to build the app's manager objects, each as a singleton for the component's
 * lifetime. Dagger resolves every method's parameters from other bindings, so the methods form a
 * dependency graph. The shared-preference utilities feed SharedPrefHelper, which together with
 * ParamsProvider and Gson feeds SharedPrefManager. SharedPrefManager is in turn needed by the
 * account, parking, car, data and Bluetooth managers. Types consumed here but not provided here,
 * such as IUtils, Gson, MainRepoImpl and Application, must come from other bindings in the
 * component.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.BluetoothManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LoginManager;
import com.talberel.pangoandroid.managers.NetworkUtils;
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
    public AccountManager provideAccountManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider) {
        return new AccountManager(sharedPrefManager, paramsProvider);
    }

    /**
     * BluetoothManager also needs ParkingManager, so the parking manager and its shared-preference
     * chain are built first.
     */
    @Provides
    @Singleton
    public BluetoothManager provideBluetoothManager(SharedPrefManager sharedPrefManager,
                                                    StringsProvider stringsProvider, ParkingManager parkingManager) {
        return new BluetoothManager(sharedPrefManager, stringsProvider, parkingManager);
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
    public CarManager provideCarManager(SharedPrefManager sharedPrefManager, AccountManager accountManager, ParamsProvider paramsProvider) {
        return new CarManager(sharedPrefManager, accountManager, paramsProvider);
    }

    /**
     * DataManager sits high in the graph. Building it first builds the language, ringtone and
     * account managers, and it is in turn needed by FuellingDataManager and NetworkUtils.
     */
    @Provides
    @Singleton
    public DataManager provideDataManager(SharedPrefManager sharedPrefManager,
                                                LanguageManager languageManager, PangoRingtoneManager pangoRingtoneManager,
                                                ParamsProvider paramsProvider, AccountManager accountManager, IUtils utils) {
        return new DataManager(sharedPrefManager, languageManager, pangoRingtoneManager, paramsProvider, accountManager, utils);
    }

    @Provides
    @Singleton
    public EncryptedSharedPrefUtils provideEncryptedSharedPrefUtils(Application application) {
        return new EncryptedSharedPrefUtils(application);
    }

    /**
     * Takes a plain Context rather than Application, so it relies on a Context binding in the
     * component.
     */
    @Provides
    @Singleton
    public FuellingDataManager provideFuellingDataManager(Context context, SharedPrefManager sharedPrefManager, DataManager dataManager, AccountManager accountManager) {
        return new FuellingDataManager(context, sharedPrefManager, dataManager, accountManager);
    }

    /**
     * LanguageManager is needed by both DataManager and PangoRingtoneManager, and with singleton
     * scope they share one instance.
     */
    @Provides
    @Singleton
    public LanguageManager provideLanguageManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider, IUtils iUtils) {
        return new LanguageManager(sharedPrefManager, paramsProvider, iUtils);
    }

    @Provides
    @Singleton
    public LoginManager provideLoginManager() {
        return new LoginManager();
    }

    /**
     * NetworkUtils needs DataManager, so building it pulls in most of the graph above.
     * LorvivelManager then depends on it.
     */
    @Provides
    @Singleton
    public NetworkUtils provideNetworkUtils(DataManager dataManager, ParamsProvider paramsProvider, IUtils iUtils) {
        return new NetworkUtils(dataManager, paramsProvider, iUtils);
    }

    /**
     * LorvivelManager combines the repository, network utilities and analytics, and like
     * FuellingDataManager it takes a Context.
     */
    @Provides
    @Singleton
    public LorvivelManager provideLorvivelManager(Context context, MainRepoImpl mainRep,
                                                  NetworkUtils networkUtils, IUtils iUtils, PFirebaseAnalytics firebaseAnalytics) {
        return new LorvivelManager(context, mainRep, networkUtils, iUtils, firebaseAnalytics);
    }

    @Provides
    @Singleton
    public PFirebaseAnalytics provideFirebaseAnalytics(Application application) {
        return new PFirebaseAnalytics(application);
    }

    /**
     * PLocationManager and ZaztiLocationManager are separate singletons built from the same
     * Application and IUtils.
     */
    @Provides
    @Singleton
    public PLocationManager provideLocationManager(Application application, IUtils iUtils) {
        return new PLocationManager(application, iUtils);
    }

    /**
     * The notification manager receives the same singleton ringtone, strings, analytics and
     * parking instances that the rest of the graph uses.
     */
    @Provides
    @Singleton
    public PangoNotificationManager providePangoNotificationManager(Application application,
                                                             PangoRingtoneManager pangoRingtoneManager, StringsProvider stringsProvider,
                                                             PFirebaseAnalytics firebaseAnalytics, ParkingManager parkingManager) {
        return new PangoNotificationManager(application, pangoRingtoneManager, stringsProvider, firebaseAnalytics, parkingManager);
    }

    @Provides
    @Singleton
    public PangoRingtoneManager providePangoRingtoneManager(Application application,
                                                         LanguageManager languageManager, ParamsProvider paramsProvider, IUtils iUtils) {
        return new PangoRingtoneManager(application, languageManager, paramsProvider, iUtils);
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
    public ParkingLocationManager provideParkingLocationManager(IUtils iUtils) {
        return new ParkingLocationManager(iUtils);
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
    public SharedPrefManager provideSharedPrefManager(SharedPrefHelper sharedPrefHelper, ParamsProvider paramsProvider, Gson gson) {
        return new SharedPrefManager(sharedPrefHelper, paramsProvider, gson);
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
    public ZaztiLocationManager provideZaztiLocationManager(Application application, IUtils iUtils) {
        return new ZaztiLocationManager(application, iUtils);
    }

}
