package com.talberel.pangoandroid.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens' view models: it keeps the app services every screen uses, the server calls
 * it starts (cleared with the view model) and the events every screen shows the same way: the
 * loading indicator, a server error (by dialog key), a field error and a dialog.
 */
public abstract class PBaseVM extends AndroidViewModel {

    protected final Application application;
    protected final ParamsProvider paramsProvider;
    protected final StringsProvider stringsProvider;
    protected final SharedPrefManager sharedPrefManager;
    protected LanguageManager languageManager;
    protected final DataManager dataManager;
    protected final PFirebaseAnalytics firebaseAnalytics;
    protected final FuellingDataManager fuellingDataManager;
    protected final MainRepo mainRepo;
    protected final AccountManager accountManager;
    protected final IUtils utils;

    /** The server calls this view model started; disposed when it is cleared. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected final CompositeDisposable compositeDisposable = disposables;

    protected final SingleLiveEvent<Boolean> loadingEvent = new SingleLiveEvent<>();
    /** The key of the server error dialog to show, e.g. "dialog_server_is_down". */
    protected final SingleLiveEvent<String> serverErrorEvent = new SingleLiveEvent<>();
    protected final SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    protected final SingleLiveEvent<DialogData> dialogEvent = new SingleLiveEvent<>();

    public PBaseVM(Application application, ParamsProvider paramsProvider, StringsProvider stringsProvider,
                   SharedPrefManager sharedPrefManager, LanguageManager languageManager, DataManager dataManager,
                   PFirebaseAnalytics firebaseAnalytics, FuellingDataManager fuellingDataManager, MainRepo mainRepo,
                   AccountManager accountManager, IUtils utils) {
        super(application);
        this.application = application;
        this.paramsProvider = paramsProvider;
        this.stringsProvider = stringsProvider;
        this.sharedPrefManager = sharedPrefManager;
        this.languageManager = languageManager;
        this.dataManager = dataManager;
        this.firebaseAnalytics = firebaseAnalytics;
        this.fuellingDataManager = fuellingDataManager;
        this.mainRepo = mainRepo;
        this.accountManager = accountManager;
        this.utils = utils;
    }

    @NonNull
    public SingleLiveEvent<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    @NonNull
    public SingleLiveEvent<String> getServerErrorEvent() {
        return serverErrorEvent;
    }

    @NonNull
    public SingleLiveEvent<String> getErrorEvent() {
        return errorEvent;
    }

    @NonNull
    public SingleLiveEvent<DialogData> getDialogEvent() {
        return dialogEvent;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    // What the cars and drivers view model uses of its base.

    /** Where the screen goes next: to log in again, to the SMS code, to add a car, or to the start. */
    protected final SingleLiveEvent<com.talberel.pangoandroid.enums.RouterEnum> navRouterEvent = new SingleLiveEvent<>();
    /** The screen's flow is done and it closes. */
    protected final SingleLiveEvent<Boolean> finishEvent = new SingleLiveEvent<>();

    public PBaseVM(Application application, ParamsProvider paramsProvider, StringsProvider stringsProvider,
                   SharedPrefManager sharedPrefManager, LanguageManager languageManager, DataManager dataManager,
                   PFirebaseAnalytics firebaseAnalytics, FuellingDataManager fuellingDataManager, MainRepo mainRepo,
                   AccountManager accountManager, com.talberel.pangoandroid.network.NetworkUtils networkUtils,
                   IUtils utils, com.talberel.pangoandroid.entrypoints.PTEntryPoint ptEntryPoint) {
        this(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
    }

    public SingleLiveEvent<com.talberel.pangoandroid.enums.RouterEnum> getRouterLiveData() {
        return navRouterEvent;
    }

    public SingleLiveEvent<Boolean> getFinishEvent() {
        return finishEvent;
    }

    /** True when a failed call was already answered some other way; the view models then show nothing more. */
    protected boolean isErrorHandled() {
        return false;
    }

    /** The positive button of the dialog with this key was pressed. */
    public void onDialogAction(String dialogKey) {
    }

    /** The dialog with this key was dismissed. */
    public void onDialogDismissed(String dialogKey) {
    }

    /** The dialog with this key reported an error. */
    public void onDialogError(String errorKey) {
    }

    /** The dialog with this key was closed. */
    public void onDialogClosed(String dialogKey) {
    }

    /** Forgets the events of the last screen, so a screen opened again starts clean. */
    protected void clearLiveData() {
        loadingEvent.setValue(null);
        errorEvent.setValue(null);
        dialogEvent.setValue(null);
        navRouterEvent.setValue(null);
    }

    // What the public transport registration's view model uses of its base.

    /** A status dialog to open (its directions carry the model); the screen navigates with them. */
    protected final SingleLiveEvent<androidx.navigation.NavDirections> statusDialogEvent = new SingleLiveEvent<>();
    /** A permission explanation to show before the system asks. */
    protected final SingleLiveEvent<com.talberel.pangoandroid.entities.PermissionDialogData> permissionDialogData = new SingleLiveEvent<>();
    /** The request code of a permission request the user granted. */
    protected final SingleLiveEvent<Integer> permissionResult = new SingleLiveEvent<>();
    /** The screen's dialog closes. */
    protected final SingleLiveEvent<Boolean> closeDialogEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<androidx.navigation.NavDirections> getStatusDialogEvent() {
        return statusDialogEvent;
    }

    public SingleLiveEvent<com.talberel.pangoandroid.entities.PermissionDialogData> getPermissionDialogData() {
        return permissionDialogData;
    }

    public SingleLiveEvent<Integer> getPermissionResult() {
        return permissionResult;
    }

    public SingleLiveEvent<Boolean> getCloseDialogEvent() {
        return closeDialogEvent;
    }

    /** A permission request was answered: a grant is passed on under its request code. */
    public void onPermissionResult(boolean granted, int requestCode) {
        if (granted) {
            permissionResult.setValue(requestCode);
        }
    }

    /** The logged-in phone number and car number the server calls are keyed by ("" when none). */
    protected String getPhoneNumber() {
        String phoneNumber = sharedPrefManager.getPhoneNumber();
        return phoneNumber == null ? "" : phoneNumber;
    }

    protected String getLoginCarNumber() {
        String carNumber = sharedPrefManager.getLoginCarNumber();
        return carNumber == null ? "" : carNumber;
    }

    /** Checks the permissions the screen needs; screens that need some override it. */
    public void checkPermissions() {
    }

    /** A step of a multi-step flow, and a code the flow received, changed. */
    public void onStepChanged(int step) {
    }

    public void onCodeChanged(int code) {
    }
}
