/*
 * Runs the screens that add, edit and delete a user's cars and drivers, plus the car add options,
 * the car selection and the Bluetooth row of the car screen. Most per-flow state (mode, first
 * screen, car, driver, numbers, nickname, avatar, server answers and follow-up flags) lives in
 * CarsAndDriversManager, so callers seed it through openAddCar, openEditCar, setDetailsMode or
 * setSelectedDriver before they trigger an action. Each server call goes through MainRepo on the
 * io scheduler and is observed on the main thread. It toggles loadingEvent and posts its outcome
 * to LiveData or one-shot events. Dialogs carry string keys that return through onDialogAction,
 * onDialogDismissed and onDialogError, which continue the flow. Successful car saves and confirmed
 * deletions upload the avatar list first, and that upload's success handler shows the result or
 * sends the delete.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;

import com.google.gson.Gson;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Avatar;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarAddOptionsDialogModel;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.CarScreenEditTextModel;
import com.talberel.pangoandroid.entities.CarUpdatedDialogParams;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.Driver;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.entities.NavCommand;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PersonalReminderService;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.CarsAndDriversManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.network.responses.SendCarResponse;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.account.AccountRepository;
import com.talberel.pangoandroid.repos.parking.ParkingRepository;
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommander;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediator;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediatorOwner;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.permissions.DenyBehaviour;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowOwner;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowType;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowConfig;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelper;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsGroup;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsResultClient;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Implements PermissionFlowOwner so a screen can attach the Bluetooth permission flow and read its
 * dialogs. Implements NavCommanderMediatorOwner so a screen can take the mediator that the
 * constructor attached to navCommander.
 */
public class DriversCarsVM extends PBaseVM implements PermissionFlowOwner, NavCommanderMediatorOwner {
    /**
     * Used as the log tag and as the key under which attachPermissionFlow registers the permission
     * result client.
     */
    public static final String TAG = "DriversCarsVM";

    private final ParkingRepository parkingRepository;
    private final CarsAndDriversManager carsAndDriversManager;
    private final SharedPrefManager prefManager;
    private final CarManager carManager;
    private final ParkingLocationManager parkingLocationManager;
    /**
     * Exposed as goToParking. It is set true after loadCars selects a newly saved car, or after a
     * temp-car dialog error selects the car by its number.
     */
    private final MutableLiveData<Boolean> refreshCarsLiveData = new MutableLiveData<>();
    /**
     * Posted by loadEditableCarsAndDrivers with the manager's rebuilt editable drivers, but only
     * when no finish is pending.
     */
    private final MutableLiveData<List<Driver>> driversLiveData = new MutableLiveData<>();
    /**
     * Posted alongside the drivers: whether the account may edit itself, read from
     * isAllowedEditAccountSimple.
     */
    private final MutableLiveData<Boolean> editAllowedLiveData = new MutableLiveData<>();
    /**
     * Car dialogs (verify, delete, temp added, login-car edit and the eleventh-car dialog from
     * loadCars) are exposed as getCarSimpleDialog. Driver dialogs and checkCarLimit use the
     * inherited dialogEvent instead. clearCarSimpleDialog empties it.
     */
    private final MutableLiveData<DialogData> dialogLiveData = new MutableLiveData<>();
    /**
     * One ErrorEntity per invalid driver field found by saveDriverDetails.
     */
    private final MutableLiveData<ErrorEntity> errorLiveData = new MutableLiveData<>();
    /**
     * The earliest invalid field of a saveDriverDetails run, so the screen can focus it.
     */
    private final MutableLiveData<EditTextViewFieldType> fieldTypeErrorLiveData = new MutableLiveData<>();
    /**
     * After loadCars, first holds the owned cars and second the temp cars. After
     * loadEditableCarsAndDrivers, first holds the editable cars and second is null.
     */
    private final SingleLiveEvent<Pair<List<Car>, List<Car>>> carsPairLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<NavDirections> navDirectionsEvent = new SingleLiveEvent<>();
    /**
     * Besides opening the add options, its last value is read back by onPermanentCarClick,
     * onTempCarClick, showBluetoothHint and carExists. They use it to learn whether checkCarExists
     * found the number in other accounts.
     */
    private final SingleLiveEvent<CarAddOptionsDialogModel> addOptionsDialogEvent = new SingleLiveEvent<>();
    /**
     * Exposed as goToPersonalArea. It is set when the eleventh-car dialog is confirmed in a flow
     * that started from CAR_AND_DRIVERS.
     */
    private final MutableLiveData<Boolean> eleventhCarLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<Car.CarWashType> carWashTypeEvent = new SingleLiveEvent<>();
    /**
     * Validation message when the car number is empty or fails CarNumberHelper.isValid.
     */
    private final SingleLiveEvent<String> carNumberErrorEvent = new SingleLiveEvent<>();
    /**
     * Validation message when the nickname already belongs to another car's avatar.
     */
    private final SingleLiveEvent<String> nicknameErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> bluetoothPromptEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> sideEffectEvent = new SingleLiveEvent<>();
    /**
     * Exposed as showCarNumberMessagePopup. It carries dialog_car_number_add or
     * dialog_car_number_edit when CarNumberHelper holds a format message. The popup's confirmation
     * comes back through onDialogConfirmed.
     */
    private final SingleLiveEvent<String> dialogKeyEvent = new SingleLiveEvent<>();
    /**
     * Set true together with the eleventh-car dialog, from both checkCarLimit and loadCars.
     */
    private final MutableLiveData<Boolean> eleventhCarLimitLiveData = new MutableLiveData<>();
    /**
     * Result dialog for car add, edit and delete, where null hides it. Closing it leads to
     * onCarUpdatedDialogClosed, which continues according to the stored action type.
     */
    private final MutableLiveData<CarUpdatedDialogParams> carUpdatedDialogLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> bluetoothTitleLiveData = new MutableLiveData<>();
    /**
     * Starts false, so the unboxing reads in refreshBluetoothModel and runIfBluetoothOn have a
     * value before updateBluetoothState's posted value arrives.
     */
    private final MutableLiveData<Boolean> bluetoothEnabledLiveData = new MutableLiveData<>(false);
    /**
     * Merges the title and the enabled flag into one model for the car screen's Bluetooth row.
     */
    private final MediatorLiveData<CarScreenEditTextModel> screenEditTextLiveData = new MediatorLiveData<>();
    /**
     * Kept in a field because initBluetoothState registers it with observeForever, and onCleared
     * must remove the same instance. Any change to the chosen devices rebuilds the Bluetooth
     * model.
     */
    private Observer<Set<PBluetoothDevice>> bluetoothDevicesObserver = new Observer<Set<PBluetoothDevice>>() {
        @Override
        public void onChanged(Set<PBluetoothDevice> pBluetoothDevices) {
            refreshBluetoothModel(null);
        }
    };
    private final AccountRepository accountRepository;
    /**
     * A plain flag that screens set and read across navigation. clearLiveData does not touch it.
     */
    private boolean shouldOpenCarsTab;


    private final BluetoothManager bluetoothManager;
    private final ZaztiEntryPoint zaztiEntryPoint;
    private final PermissionsFlowHelper permissionsFlowHelper;
    private final NavCommanderMediator navCommanderMediator;
    private final NavCommander navCommander;
    private final PLogger logger;


    /**
     * The form the shared flow is in. It is stored in CarsAndDriversManager and branches
     * validateAndSaveCar, saveDriverDetails, the verify dialog and the avatar analytics.
     * ADD_CAR_STEP_TWO is handled together with ADD_CAR in validateAndSaveCar and saveAvatars.
     */
    public enum DetailsMode {
        ADD_CAR,
        ADD_DRIVER,
        EDIT_CAR,
        EDIT_DRIVER,
        ADD_CAR_STEP_TWO
    }

    /**
     * Where the car flow was entered. After a reload, CAR_SELECTION selects the saved car while
     * other values finish the screen. It also chooses the analytics events, and decides whether
     * the eleventh-car dialog returns to the personal area.
     */
    public enum CarDetailsFirstScreen {
        CAR_AND_DRIVERS,
        CAR_SELECTION,
        AVATAR_DIALOG,
    }

    @Inject
    public DriversCarsVM(Application application,
                         MainRepo repo,
                         ParkingRepository parkingRepository,
                         SharedPrefManager prefManager,
                         DataManager manager,
                         LanguageManager languageManager,
                         CarManager carManager,
                         PFirebaseAnalytics firebaseAnalytics,
                         NetworkUtils networkUtils,
                         ParamsProvider paramsProvider,
                         StringsProvider stringsProvider,
                         FuellingDataManager fuellingDataManager,
                         ParkingLocationManager parkingLocationManager,
                         BluetoothManager bluetoothManager,
                         AccountManager accountManager, CarsAndDriversManager carsAndDriversManager,
                         Utils utils,
                         ZaztiEntryPoint zaztiEntryPoint, PTEntryPoint ptEntryPoint,
                         PermissionsFlowHelper permissionsFlowHelper, NavCommanderMediator navCommanderMediator, NavCommander navCommander,
                         AccountRepository accountRepository, PLogger logger) {
        // disposables, mainRepo, loadingEvent, dialogEvent, serverErrorEvent, navRouterEvent and
        // finishEvent, used below, are inherited from PBaseVM. Every request below is added to
        // disposables.
        super(application, paramsProvider, stringsProvider, prefManager, languageManager, manager, firebaseAnalytics, fuellingDataManager, repo, accountManager, networkUtils, utils, ptEntryPoint);
        this.prefManager = prefManager;
        this.parkingRepository = parkingRepository;
        this.carManager = carManager;
        this.parkingLocationManager = parkingLocationManager;
        this.carsAndDriversManager = carsAndDriversManager;
        this.bluetoothManager = bluetoothManager;
        this.zaztiEntryPoint = zaztiEntryPoint;
        this.permissionsFlowHelper = permissionsFlowHelper;
        this.navCommanderMediator = navCommanderMediator;
        this.navCommander = navCommander;
        this.accountRepository = accountRepository;
        this.logger = logger;
        // Commercial accounts start with the ownership flag set. For other accounts, or with no
        // account, the manager keeps whatever flag it already holds.
        if (this.accountManager.getAccount() != null && this.accountManager.getAccount().getAccountType() == AccountType.COMMERCIAL) {
            setOwnershipFlag(true);
        }
        // Seeds the Bluetooth title and enabled state, wires the merged model and starts observing
        // the chosen devices. onCleared undoes the observation.
        initBluetoothState();
        // Connects navCommander to the mediator that getNavCommanderMediator hands to screens.
        // onPermissionResult and runIfBluetoothOn navigate through navCommander.
        navCommanderMediator.attach(navCommander);
    }

    /**
     * Called when the add/edit result dialog closes, and continues the flow by the action type the
     * last car request stored.
     */
    public void onCarUpdatedDialogClosed() {
        // Cleared first so the dialog is not shown again to a screen that starts observing it
        // later.
        carUpdatedDialogLiveData.postValue(null);
        // A null action type means no follow-up. The NEW_ADD_OLD_DELETE answer for the login car
        // clears it on purpose, because that path restarts from the splash route instead.
        if (carsAndDriversManager.getActionType() == null) {
            return;
        }
        switch (carsAndDriversManager.getActionType()) {
            // An edit reloads the cars and then closes the screen, because loadCars consumes the
            // finish flag.
            case EDIT:
                carsAndDriversManager.setFinishAfterLoad(true);
                loadCars();
                break;
            // An add clears the temp flag and picks the reload's follow-up: from car selection the
            // added car is selected, from elsewhere the screen closes. The account is refreshed
            // before the cars load.
            case ADD:
                carsAndDriversManager.setTempCar(false);
                if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION) {
                    carsAndDriversManager.setSelectCarAfterLoad(true);
                } else {
                    carsAndDriversManager.setFinishAfterLoad(true);
                }
                checkAccountBeforeAdd();
                break;
        }
    }

    /**
     * Entry point when the car form is confirmed. The trimmed nickname and the
     * CarNumberHelper-formatted number are stored first, because validateAndSaveCar and
     * saveCarAvatar read them from the manager, not from these arguments.
     */
    public void onCarActionConfirmed(String carNumber, String nickName) {
        carsAndDriversManager.setNickname(nickName.trim());
        carsAndDriversManager.setCarNumber(CarNumberHelper.formatNumber(carNumber));
        // Asks first only when editing the car the user logged in with and the number really
        // changes. The stored number is compared with the input minus dashes, so typing 12-345-67
        // for a stored 1234567 counts as unchanged and skips the question.
        boolean isLoginCar = carsAndDriversManager.getDetailsMode() == DetailsMode.EDIT_CAR &&
                TextUtils.equals(carsAndDriversManager.getCar().getNumber(), prefManager.getLoginCarNumber()) && !TextUtils.equals(carsAndDriversManager.getCar().getNumber(), utils.removeDashes(carNumber));
        if (isLoginCar) {
            String editLoginCarMessage = stringsProvider.getServerString("Edit_Login_Car_Verification_Code_Msg");
            DialogData dialogData = new DialogData("edit_login_car_dialog", editLoginCarMessage, "", stringsProvider.getServerString("AppGeneral_OkAction"), stringsProvider.getServerString("AppGeneral_CancelAction"), false, false, false, true, 0, 0, 0);
            // Confirming edit_login_car_dialog comes back through onDialogAction to
            // validateAndSaveCar. Cancelling leaves everything as it is.
            dialogLiveData.postValue(dialogData);
        } else {
            validateAndSaveCar();
        }
    }

    /**
     * Answers the car-number format popup that validateAndSaveCar posted on dialogKeyEvent,
     * resuming the add or the edit it paused. Other keys do nothing.
     */
    public void onDialogConfirmed(String dialogKey) {
        switch (dialogKey) {
            case "dialog_car_number_add":
                checkCarExists();
                break;
            case "dialog_car_number_edit":
                editCar(false);
                break;
        }
    }

    /**
     * Asks the server whether the manager's car number is already registered. Answer 0 (not found)
     * opens the add options with isCarInOtherAccounts false from car selection, and elsewhere adds
     * the car directly with no analytics message. Answer 1 opens the options with true. Other
     * answers post nothing.
     */
    private void checkCarExists() {
        disposables.add(mainRepo.checkCarExists(prefManager.getUserName(), prefManager.getPassword(), String.valueOf(accountManager.getAccountId()),
                prefManager.getLoginPhone(), prefManager.getLoginCarNumber(), carsAndDriversManager.getCarNumber(),
                languageManager.getLanguageCode()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GeneralAnswerResponse>() {
                    @Override
                    public void onSuccess(GeneralAnswerResponse response) {
                        if (response != null) {
                            switch (response.getAnswerCode()) {
                                case 0:
                                    if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION) {
                                        addOptionsDialogEvent.postValue(new CarAddOptionsDialogModel(false));
                                        // The options path sends no further request, so loading is
                                        // cleared here. The addCar path clears it in its own
                                        // success handler.
                                        loadingEvent.postValue(false);
                                    } else {
                                        addCar(false, 0);
                                    }
                                    break;

                                case 1:
                                    addOptionsDialogEvent.postValue(new CarAddOptionsDialogModel(true));
                                    loadingEvent.postValue(false);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure and shows the server-down dialog only when
                        // isErrorHandled() returns false.
                        if (!isErrorHandled()) {
                            logger.e(TAG, "CHECK_CAR_EXIST: response failed", e, null,
                                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Deleting the driver whose phone is the login phone signs the user out on success, so that
     * case gets its own confirmation wording.
     */
    public void onDeleteDriverClicked() {
        boolean isLoginDriver = TextUtils.equals(carsAndDriversManager.getDriver().getPhoneNumber(), prefManager.getLoginPhone());
        showDeleteDriverConfirmation(carsAndDriversManager.getDriver().getDriverId(), isLoginDriver);
    }

    /**
     * Sent after delete_driver_dialog is confirmed. It uses the id and login flag that
     * showDeleteDriverConfirmation stored, not the currently selected driver.
     */
    private void deleteDriver() {
        disposables.add(mainRepo.deleteDriver(prefManager.getUserName(), prefManager.getPassword(), languageManager.getLanguageCode(), carsAndDriversManager.getDriverIdToDelete()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DriverAct>() {
                    @Override
                    public void onSuccess(DriverAct driverAct) {
                        DialogData dialogData = null;
                        switch (driverAct.getAnswerForDelete()) {
                            case OK:
                                // Removing the logged-in driver clears stored user data and Zazti
                                // state and routes to login, and no result dialog is shown.
                                if (carsAndDriversManager.isDeletingLoginDriver()) {
                                    prefManager.clearUserData();
                                    zaztiEntryPoint.reset();
                                    navRouterEvent.postValue(RouterEnum.LOGIN);
                                } else {
                                    // Confirming delete_driver_success clears the cached editable
                                    // drivers in onDialogAction, and dismissing it finishes the
                                    // screen.
                                    dialogData = new DialogData("delete_driver_success", stringsProvider.getServerString("DriverList_DeleteDriverSuccess"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            "",
                                            false,
                                            true,
                                            false,
                                            true, 0, 0, 0);
                                }
                                break;
                            case FAIL:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverList_DeleteDriverFail"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case CANNOT_DELETE_DRIVER_IS_CONTACT:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverList_DeleteDriverFailDriverIsContact"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case CANNOT_DELETE_UNDER_PARKING:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverList_DeleteDriverFailDriverIsParking"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                        }
                        if (dialogData != null) {
                            loadingEvent.postValue(false);
                            dialogEvent.postValue(dialogData);
                        }
                        if (dialogData != null) {
                            loadingEvent.postValue(false);
                            dialogEvent.postValue(dialogData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Selects the first car that matches both the number and the ownership type, TEMP for a temp
     * car and OWNED otherwise. With no match the current selection stays. For example, a number
     * saved as temp skips an OWNED car that has the same number.
     */
    private void selectMatchingCar(String carNumber, boolean isTempCar, List<Car> cars) {
        Car.CarOwnershipType carOwnershipType = isTempCar ? Car.CarOwnershipType.TEMP : Car.CarOwnershipType.OWNED;
        for (Car car : cars) {
            if (car.getCarType() == carOwnershipType && TextUtils.equals(car.getNumber(), carNumber)) {
                carManager.setSelectedCar(car);
                return;
            }
        }
    }

    /**
     * Handles the permanent choice in the add options. The analytics message depends on whether
     * checkCarExists found the number elsewhere and where the flow began. Found from CAR_SELECTION
     * gives the car-screen duplicate event, from CAR_AND_DRIVERS the settings step-one event, and
     * from AVATAR_DIALOG 0, so addCar logs nothing. Not found gives
     * analytics_event_cars_screen_add_temp_car.
     */
    public void onPermanentCarClick() {
        CarAddOptionsDialogModel addOptionsDialogModel = addOptionsDialogEvent.getValue();
        boolean isCarInOtherAccounts = addOptionsDialogModel != null && addOptionsDialogModel.isCarInOtherAccounts();
        final CarDetailsFirstScreen carDetailsFirstScreen = getCarDetailsFirstScreen();
        @StringRes int msgRes =
                isCarInOtherAccounts ? (carDetailsFirstScreen == CarDetailsFirstScreen.CAR_SELECTION ?
                        R.string.analytics_event_msg_cars_screen_add_duplicate_temp_car_car_screen :
                        carDetailsFirstScreen == CarDetailsFirstScreen.CAR_AND_DRIVERS ?
                                R.string.analytics_event_msg_cars_screen_add_duplicate_temp_car_settings_screen_add_car_step_one : 0) : R.string.analytics_event_cars_screen_add_temp_car;
        // Passes true as addCar's isTempCar, which goes into the request's CarCommonFields. addCar
        // still sets the manager's temp flag to false.
        addCar(true, msgRes);
    }

    /**
     * Stores the id and login flag before asking, because deleteDriver runs later from the dialog
     * action and reads both from the manager.
     */
    private void showDeleteDriverConfirmation(String driverId, boolean isLoginDriver) {
        String message = isLoginDriver ? stringsProvider.getServerString("DriverList_DeleteLoginDriverConfirmationQuestion") :
                stringsProvider.getServerString("DriverList_DeleteDriverConfirmationQuestion");
        carsAndDriversManager.setDriverIdToDelete(driverId);
        carsAndDriversManager.setDeletingLoginDriver(isLoginDriver);
        DialogData dialogData = new DialogData("delete_driver_dialog",
                message,
                "",
                stringsProvider.getServerString("AppGeneral_OkAction"),
                stringsProvider.getServerString("AppGeneral_CancelAction"),
                false,
                false,
                false,
                true, 0, 0, 0);
        dialogEvent.postValue(dialogData);
    }

    /**
     * Uses the login-car wording and key when the car is the one the user logged in with. Both
     * keys lead onDialogAction to strip the car's avatars, and saveAvatars' success then calls
     * deleteCar.
     */
    public void onDeleteCarClicked() {
        boolean isLoginCar = TextUtils.equals(carsAndDriversManager.getCar().getNumber(), prefManager.getLoginCarNumber());
        String confirmationQuestion;
        String dialogKey;
        if (isLoginCar) {
            confirmationQuestion = stringsProvider.getServerString("Delete_Car_Login_Msg");
            dialogKey = "delete_login_car_dialog";
        } else {
            confirmationQuestion = stringsProvider.getServerString("EditVehicleScreen_CarListDeleteCarConfQuestion");
            dialogKey = "delete_car_dialog";
        }
        // The id and login flag are kept in the manager for deleteCar, which runs only after the
        // avatar upload succeeds.
        carsAndDriversManager.setCarIdToDelete(carsAndDriversManager.getCar().getCarId());
        carsAndDriversManager.setDeletingLoginCar(isLoginCar);
        DialogData dialogData = new DialogData(dialogKey, confirmationQuestion,
                "",
                stringsProvider.getServerString("AppGeneral_OkAction"),
                stringsProvider.getServerString("AppGeneral_CancelAction"),
                false,
                true,
                false,
                true, R.drawable.car_alert_icon, 0, 0);
        dialogLiveData.postValue(dialogData);
    }

    /**
     * Called only from saveAvatars' success when the action type is DELETE, so the uploaded avatar
     * list already lacks this car.
     */
    private void deleteCar() {
        disposables.add(mainRepo.deleteCar(prefManager.getUserName(),
                prefManager.getPassword(), languageManager.getLanguageCode(),
                Integer.toString(accountManager.getAccountId()),
                prefManager.getLoginPhone(), prefManager.getLoginCarNumber(),
                Integer.toString(carsAndDriversManager.getCarIdToDelete())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<CarAction>() {
                    @Override
                    public void onSuccess(CarAction carAction) {
                        loadingEvent.postValue(false);
                        // The action type comes from the response, and it decides what
                        // onCarUpdatedDialogClosed does after a failure result dialog.
                        carsAndDriversManager.setActionType(carAction.getActionType());
                        DialogData dialogData;
                        CarUpdatedDialogParams params;
                        switch (carAction.getAnswerForDelete()) {
                            case OK:
                                // Deleting the login car resets Zazti state, clears the cached
                                // account and routes to the no-car login instead of showing a
                                // dialog.
                                if (carsAndDriversManager.isDeletingLoginCar()) {
                                    zaztiEntryPoint.reset();
                                    accountRepository.clearAccount();
                                    navRouterEvent.postValue(RouterEnum.NO_CAR_LOGIN);
                                } else {
                                    // If the stored connected car is the one deleted,
                                    // zaztiEntryPoint is reset as well. A null connected car skips
                                    // this.
                                    if (prefManager.getConnectedCar() != null && prefManager.getConnectedCar().getCarId() == carsAndDriversManager.getCarIdToDelete()) {
                                        zaztiEntryPoint.reset();
                                    }
                                    dialogData = new DialogData("delete_car_completed_dialog",
                                            stringsProvider.getServerString("EditVehicleScreen_CarListDeleteCarSuccess"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            "",
                                            false,
                                            false,
                                            false,
                                            true, R.drawable.car_blue, 0, 0);
                                    // Confirming delete_car_completed_dialog refreshes the account
                                    // and reloads the cars, then selects or finishes by the first
                                    // screen.
                                    dialogLiveData.postValue(dialogData);
                                }
                                break;
                            case FAIL:
                                params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_CarListDeleteCarFail"), false, R.drawable.car_alert_icon, false);
                                carUpdatedDialogLiveData.postValue(params);
                                break;
                            case ON_PARKING_CANNOT_EDIT:
                                params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_CarListDeleteCarFailParking"), false, R.drawable.car_alert_icon, false);
                                carUpdatedDialogLiveData.postValue(params);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Hides the car result dialog first, then sends the marketing-emails opt-in with true for the
     * account. Success only clears loading and logs the agreement.
     */
    public void approveMarketing() {
        carUpdatedDialogLiveData.postValue(null);
        disposables.add(mainRepo.setMarketingEmails(prefManager.getUserName(), prefManager.getPassword(), languageManager.getLanguageCode(),
                String.valueOf(accountManager.getAccountId()),
                prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(),
                true).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableSingleObserver<MarketingEmails>() {
                    @Override
                    public void onSuccess(MarketingEmails marketingEmails) {
                        loadingEvent.postValue(false);
                        firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_add_car_marketing_pop_up_agree));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Accounts allowed to edit cars get the editable lists loaded. Others, or a null account, see
     * the eleventh-car dialog with the limit flag, and confirming it returns to the personal area
     * or finishes.
     */
    public void checkCarLimit() {
        if (accountManager.getAccount() != null && accountManager.getAccount().isAllowedEditCars()) {
            loadEditableCarsAndDrivers();
        } else {
            DialogData dialogData = new DialogData("eleventh_car_dialog",
                    stringsProvider.getServerString("EditVehicleScreen_CarListEleventhCarText"),
                    "",
                    stringsProvider.getServerString("AppGeneral_OkAction"),
                    "",
                    false,
                    false,
                    false,
                    true, 0, 0, 0);
            dialogEvent.postValue(dialogData);
            eleventhCarLimitLiveData.postValue(true);
        }
    }

    /**
     * Requires a non-null account, because it reads the default driver id. On success it rebuilds
     * the manager's editable car and driver lists in place (clear, then addAll) from
     * EditableDriversAndCars, which also takes the stored avatars and the login car number.
     */
    private void loadEditableCarsAndDrivers() {
        disposables.add(mainRepo.getEditableCarsAndDrivers(accountManager.getAccountId(),
                prefManager.getUserName(), prefManager.getPassword(),
                prefManager.getLoginPhone(), prefManager.getLoginCarNumber(),
                accountManager.getAccount().getDefaultDriverId(),
                languageManager.getLanguageCode(),
                dataManager.getOperatingSystem().toString(), prefManager.getDeviceUniqueId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetEditableCarsAndDriversResponse>() {

                    @Override
                    public void onSuccess(GetEditableCarsAndDriversResponse response) {
                        loadingEvent.postValue(false);
                        if (response != null && response.isSuccess()) {
                            final EditableDriversAndCars editableDriversAndCars = new EditableDriversAndCars(response, prefManager.getAvatarList(), utils, prefManager.getLoginCarNumber());
                            carsAndDriversManager.getEditableCars().clear();
                            carsAndDriversManager.getEditableCars().addAll(editableDriversAndCars.getCars().values());
                            // The cars are posted before the drivers are rebuilt, with null as the
                            // second list.
                            carsPairLiveData.postValue(new Pair<>(carsAndDriversManager.getEditableCars(), null));
                            carsAndDriversManager.getEditableDrivers().clear();
                            carsAndDriversManager.getEditableDrivers().addAll(editableDriversAndCars.getDrivers().values());
                            // A pending finish wins over showing the lists, and it is consumed so
                            // the next load shows them.
                            if (carsAndDriversManager.isFinishAfterLoad()) {
                                finishEvent.postValue(Boolean.TRUE);
                                carsAndDriversManager.setFinishAfterLoad(false);
                            } else {
                                driversLiveData.postValue(carsAndDriversManager.getEditableDrivers());
                                editAllowedLiveData.postValue(accountManager.getAccount().isAllowedEditAccountSimple());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));

    }

    /**
     * Stored in the manager. The constructor sets it for commercial accounts.
     */
    public void setOwnershipFlag(boolean isOwner) {
        carsAndDriversManager.setOwnershipFlag(isOwner);
    }

    public void setShowCarFlag(boolean showCar) {
        carsAndDriversManager.setShowCar(showCar);
    }

    /**
     * Also marks the avatar as changed, so saveAvatars logs the avatar-choice analytics.
     */
    public void setAvatarId(int avatarId) {
        carsAndDriversManager.setAvatarId(avatarId);
        carsAndDriversManager.setAvatarChanged(true);
    }

    public boolean isPrivateAccount() {
        return accountManager.getAccountType() == AccountType.PRIVATE;
    }

    /**
     * Dereferences the account, so it requires one to be loaded.
     */
    public boolean isAllowedEditAccount() {
        return accountManager.getAccount().isAllowedEditAccountSimple();
    }

    public boolean isAllowedEditCars() {
        return accountManager.getAccount().isAllowedEditCars();
    }

    /**
     * True when no car is set, as in an add opened by openAddCar, otherwise the car's own
     * permission.
     */
    public boolean isCarEditable() {
        Car car = carsAndDriversManager.getCar();
        if (carsAndDriversManager.getCar() != null) {
            return car.isAllowedEditing();
        }
        return true;
    }

    public boolean isNewDriver() {
        return carsAndDriversManager.isNewDriver();
    }

    public boolean isIdRequired() {
        return carsAndDriversManager.isIdRequired();
    }

    /**
     * Finds the selected driver in the editable list by id, compared as text. It throws
     * NoSuchElementException when the list lacks the driver, for example after a driver dialog
     * cleared the list.
     */
    public Driver findCurrentDriver() {
        for (final Driver driver : carsAndDriversManager.getEditableDrivers()) {
            if (TextUtils.equals(driver.getDriverId(), String.valueOf(carsAndDriversManager.getDriver().getDriverId()))) {
                return driver;
            }
        }
        throw new NoSuchElementException("Can't find the driver Id");
    }

    /**
     * True only when the remote param AppGeneral_IsMarketingUpdates is on, the account may edit
     * itself and its cars, and marketing emails are not already allowed.
     */
    public boolean isMarketingApprovalAvailable() {
        boolean showMarketingAddCarStep = paramsProvider.getParamBoolean("AppGeneral_IsMarketingUpdates", false);
        return accountManager.getAccount().isAllowedEditAccountSimple() && !accountManager.getAccount().isAllowedMarketingEmails() &&
                showMarketingAddCarStep && isAllowedEditCars();
    }

    /**
     * Sends a new car built from the manager's number and description. OK saves the avatar and
     * continues in saveAvatars. FAIL shows the add-failed result. VERIFY_OWNERSHIP shows
     * verify_dialog, whose confirmation re-sends this call with the flag true.
     */
    public void addCar(boolean isTempCar, @StringRes int msgRes) {
        // msgRes 0 means no analytics event for this call.
        if (msgRes != 0) {
            firebaseAnalytics.logEvent(getApplication().getString(msgRes));
        }
        // Clearing the temp flag makes saveAvatars show the regular add success and lets loadCars
        // select an OWNED car.
        carsAndDriversManager.setTempCar(false);
        int ownerId = accountManager.getAccountId();
        CarCommonFields commonFields = new CarCommonFields(prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(), carsAndDriversManager.getCarNumber(), carsAndDriversManager.getCarDescription(),
                PersonalReminderService.IGNORE, isTempCar, ownerId, 0, null);
        String os = dataManager.getOperatingSystem().toString();
        String deviceUniqueId = prefManager.getDeviceUniqueId();
        disposables.add(mainRepo.addCar(prefManager.getUserName(),
                prefManager.getPassword(), languageManager.getLanguageCode(),
                os, deviceUniqueId, 0, commonFields).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SendCarResponse>() {

                    @Override
                    public void onSuccess(SendCarResponse response) {
                        loadingEvent.postValue(false);
                        if (response != null && response.isSuccess()) {
                            final CarAction carAction = new CarAction(response.getPayload(), CarAction.ActionType.ADD);
                            carsAndDriversManager.setActionType(carAction.getActionType());
                            // Stored so verify_dialog can tell whether this add is waiting for
                            // ownership verification.
                            carsAndDriversManager.setCarAddAnswer(carAction.getAnswerForAdd());
                            switch (carsAndDriversManager.getCarAddAnswer()) {
                                case OK:
                                    firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_cars_screen_add_regular_car));
                                    saveCarAvatar();
                                    break;
                                case FAIL:
                                    // The failure analytics differ when an existing car is being
                                    // added: that case logs only when the flow began in car
                                    // selection.
                                    if (carsAndDriversManager.isAddingExistingCar()) {
                                        if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION) {
                                            firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_msg_fail_car_screen_add_similar_temp_car_car_screen));
                                        }
                                    } else {
                                        firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_cars_screen_add_regular_car_error));
                                    }
                                    CarUpdatedDialogParams params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_AddCarFailed"),
                                            false, R.drawable.car_alert_icon, false);
                                    carUpdatedDialogLiveData.postValue(params);
                                    break;
                                case VERIFY_OWNERSHIP:
                                    final String msgString = utils.getVerifyOwnerShipString(carsAndDriversManager.getCarNumber(),
                                            stringsProvider);
                                    DialogData dialogData = new DialogData("verify_dialog",
                                            msgString,
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            stringsProvider.getServerString("AppGeneral_CancelAction"),
                                            false,
                                            false,
                                            false,
                                            true, 0, 0, 0);
                                    dialogLiveData.postValue(dialogData);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Adds the number as a temporary car. The temp flag is set first because saveAvatars and the
     * later reload read it. Answer 1 saves the avatar, and saveAvatars then shows
     * added_temp_dialog. Answers 2 and 3 show the temp-car error. Other answers post nothing.
     */
    public void saveTempCar(@StringRes int msgRes) {
        if (msgRes != 0) {
            firebaseAnalytics.logEvent(getApplication().getString(msgRes));
        }
        carsAndDriversManager.setTempCar(true);
        int ownerId = accountManager.getAccountId();
        CarCommonFields commonFields = new CarCommonFields(prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(), carsAndDriversManager.getCarNumber(), carsAndDriversManager.getCarDescription(),
                PersonalReminderService.IGNORE, false, ownerId, 0, null);
        disposables.add(mainRepo.addTempCar(prefManager.getUserName(),
                prefManager.getPassword(), languageManager.getLanguageCode(), commonFields).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GeneralAnswerResponse>() {

                    @Override
                    public void onSuccess(GeneralAnswerResponse response) {
                        if (response != null) {
                            switch (response.getAnswerCode()) {
                                case 1:
                                    // The action type must be ADD before saveCarAvatar, because
                                    // saveAvatars chooses its dialog from it.
                                    carsAndDriversManager.setActionType(CarAction.ActionType.ADD);
                                    saveCarAvatar();
                                    break;

                                case 2:
                                case 3:
                                    carsAndDriversManager.setActionType(CarAction.ActionType.ADD);
                                    loadingEvent.postValue(false);
                                    CarUpdatedDialogParams params = new CarUpdatedDialogParams(stringsProvider.getServerString("CarOptions_Error_Save_Temp_Car"),
                                            false, R.drawable.car_blue, false);
                                    carUpdatedDialogLiveData.postValue(params);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");

                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Refreshes the account before reloading cars, because loadCars reads isAllowedEditCars from
     * accountRepository's account state.
     */
    private void checkAccountBeforeAdd() {
        loadingEvent.postValue(true);
        accountRepository.refreshAccount(prefManager.getLoginPhone(), prefManager.getLoginCarNumber()).whenComplete(this::onAccountLoaded);
    }

    /**
     * Completion callback of the account refresh. A failure shows server-down unless already
     * handled, and success continues to loadCars.
     */
    private void onAccountLoaded(ApiState state, Throwable throwable) {
        loadingEvent.postValue(false);
        if (throwable != null) {
            if (!isErrorHandled()) {
                serverErrorEvent.postValue("dialog_server_is_down");
            }
        } else {
            loadCars();
        }
    }

    /**
     * Waits for parkingRepository's cars future on the io scheduler, and a null list goes to
     * onError. The account state must hold an ApiState.Success wrapping a PangoAccount, as the
     * cast requires. The manager's flags then choose one outcome: select the matching car and
     * signal goToParking, finish and post the owned/temp pair, or only post the pair.
     */
    private void loadCars() {
        disposables.add(Single.fromFuture(parkingRepository.getCars()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Car>>() {
                    @Override
                    public void onSuccess(List<Car> cars) {
                        if (cars == null) {
                            onError(null);
                            return;
                        }
                        loadingEvent.postValue(false);
                        if (((PangoAccount) ((ApiState.Success) accountRepository.getAccountState()
                                .getValue()).getData()).isAllowedEditCars()) {
                            // The select flag is checked before the finish flag, so when both are
                            // set only the selection happens.
                            if (carsAndDriversManager.isSelectCarAfterLoad()) {
                                selectMatchingCar(carsAndDriversManager.getCarNumber(),
                                        carsAndDriversManager.isTempCar(), cars);
                                refreshCarsLiveData.postValue(Boolean.TRUE);
                            } else if (carsAndDriversManager.isFinishAfterLoad()) {
                                finishEvent.postValue(Boolean.TRUE);
                                carsAndDriversManager.setFinishAfterLoad(false);
                                carsPairLiveData.postValue(new Pair<>(getOwnedCars(), getTempCars()));
                            } else {
                                carsPairLiveData.postValue(new Pair<>(getOwnedCars(), getTempCars()));
                            }
                        } else {
                            // Accounts that may not edit cars get the eleventh-car dialog on
                            // dialogLiveData together with the limit flag, and the reason is
                            // logged.
                            loadingEvent.postValue(false);
                            logger.e(TAG, "this account is not allowed to edit cars!", null, null,
                                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                            DialogData dialogData = new DialogData("eleventh_car_dialog",
                                    stringsProvider.getServerString("EditVehicleScreen_CarListEleventhCarText"),
                                    "",
                                    stringsProvider.getServerString("AppGeneral_OkAction"),
                                    "",
                                    false,
                                    false,
                                    false,
                                    true, 0, 0, 0);
                            dialogLiveData.postValue(dialogData);
                            eleventhCarLimitLiveData.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Built from the manager's driver fields. The id number is sent only when the account requires
     * it. verificationRequired is true only on the re-send after verify_dialog.
     */
    @NonNull
    private DriverCommonFields buildDriverFields(boolean verificationRequired) {
        return new DriverCommonFields(prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(), carsAndDriversManager.getDriverPhone(),
                carsAndDriversManager.getDriverFirstName(),
                carsAndDriversManager.getDriverLastName(),
                isIdRequired() ? carsAndDriversManager.getDriverIdNumber() : null,
                carsAndDriversManager.getDriverSettings(),
                null,
                null,
                null,
                verificationRequired,
                accountManager.getAccount().getId());
    }

    /**
     * Stores the server's answer so verify_dialog can tell whether a re-send is due. Each answer
     * maps to its own dialog, and VERIFY_OWNERSHIP gets one only when the flow began in car
     * selection.
     */
    private void addDriver(boolean verificationRequired) {
        DriverCommonFields commonFields = buildDriverFields(verificationRequired);
        disposables.add(mainRepo.addDriver(prefManager.getUserName(),
                prefManager.getPassword(),
                languageManager.getLanguageCode(),
                commonFields).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DriverAct>() {
                    @Override
                    public void onSuccess(DriverAct driverAct) {
                        carsAndDriversManager.setDriverAddAnswer(driverAct.getAnswerForAdd());
                        DialogData dialogData = null;
                        switch (carsAndDriversManager.getDriverAddAnswer()) {
                            case FAIL:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_AddDriverFailed"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);

                                break;
                            case OK:
                                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_settings_screen_add_new_driver));
                                dialogData = new DialogData("driver_added_dialog", stringsProvider.getServerString("DriverDetails_AddDriverSuccess"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        false,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            // Both driver_added keys clear the editable drivers when confirmed and
                            // finish the screen when dismissed.
                            case OK_CAR_NOT_ADDED:
                                dialogData = new DialogData("driver_added_no_car_dialog", stringsProvider.getServerString("DriverDetails_AddDriverSuccessCarNotAdded"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case PHONE_NUM_EXIST:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_AddDriverFailedPhoneExists"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        true,
                                        true,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case VERIFY_OWNERSHIP:
                                if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION) {
                                    final String msgString = utils.getVerifyOwnerShipString(prefManager.getLoginCarNumber(),
                                            stringsProvider);
                                    dialogData = new DialogData("verify_dialog",
                                            msgString,
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            stringsProvider.getServerString("AppGeneral_CancelAction"),
                                            false,
                                            false,
                                            false,
                                            true, 0, 0, 0);
                                }
                                break;
                        }
                        if (dialogData != null) {
                            loadingEvent.postValue(false);
                            dialogEvent.postValue(dialogData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Positive action for dialogs keyed by string. The base class handles it first, then each key
     * continues its own flow, and unknown keys do nothing.
     */
    @Override
    public void onDialogAction(String dialogKey) {
        super.onDialogAction(dialogKey);
        switch (dialogKey) {
            case "eleventh_car_dialog":
                if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_AND_DRIVERS) {
                    eleventhCarLiveData.postValue(Boolean.TRUE);
                } else {
                    finishEvent.postValue(Boolean.TRUE);
                }
                break;
            // Re-sends the pending operation of the current mode with verification on, but only
            // when that operation's stored answer was VERIFY_OWNERSHIP. A stale answer from
            // another mode triggers nothing, and a null mode does nothing.
            case "verify_dialog":
                if (carsAndDriversManager.getDetailsMode() != null) {
                    switch (carsAndDriversManager.getDetailsMode()) {
                        case ADD_DRIVER:
                            if (carsAndDriversManager.getDriverAddAnswer() == DriverAct.AnswerForAdd.VERIFY_OWNERSHIP) {
                                addDriver(true);
                            }
                            break;
                        case EDIT_DRIVER:
                            if (carsAndDriversManager.getDriverEditAnswer() == DriverAct.AnswerForEdit.VERIFY_OWNERSHIP) {
                                editExistingDriver(true);
                            }
                            break;
                        case ADD_CAR:
                            if (carsAndDriversManager.getCarAddAnswer() == CarAction.AnswerForAdd.VERIFY_OWNERSHIP) {
                                addCar(true, R.string.analytics_event_msg_cars_screen_add_car_verify);
                            }
                            break;
                        case EDIT_CAR:
                            if (carsAndDriversManager.getCarEditAnswer() == CarAction.AnswerForEdit.VERIFY_OWNERSHIP) {
                                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_msg_cars_screen_edit_car_verify));
                                editCar(true);
                            }
                            break;
                    }
                }
                break;
            case "edit_driver_dialog":
                editExistingDriver(false);
                break;
            // The same follow-up as an ADD in onCarUpdatedDialogClosed: clear the temp flag,
            // choose select or finish, then refresh the account and load the cars.
            case "added_dialog":
            case "delete_car_completed_dialog":
                carsAndDriversManager.setTempCar(false);
                if (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION) {
                    carsAndDriversManager.setSelectCarAfterLoad(true);
                } else {
                    carsAndDriversManager.setFinishAfterLoad(true);
                }
                checkAccountBeforeAdd();
                break;
            // The edit is done, so the cars are reloaded and the screen closes after the load.
            case "edited_dialog":
                carsAndDriversManager.setFinishAfterLoad(true);
                loadCars();
                break;
            // A temp car was added. The reload selects the TEMP car of that number, without an
            // account refresh.
            case "added_temp_dialog":
                carsAndDriversManager.setTempCar(true);
                carsAndDriversManager.setSelectCarAfterLoad(true);
                loadCars();
                break;
            // The cached drivers are cleared so the next load rebuilds them. Dismissing these
            // dialogs finishes the screen.
            case "driver_added_dialog":
            case "driver_added_no_car_dialog":
                List<Driver> editableDrivers = carsAndDriversManager.getEditableDrivers();
                if (!editableDrivers.isEmpty()) {
                    editableDrivers.clear();
                }
                break;
            // Deletion confirmed: the car's avatars are removed first, and because the action type
            // is DELETE, saveAvatars' success then calls deleteCar.
            case "delete_car_dialog":
                carsAndDriversManager.setActionType(CarAction.ActionType.DELETE);
                removeCarAvatars();
                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_settings_screen_non_login_car_deletion_confirmation));
                break;
            case "delete_login_car_dialog":
                carsAndDriversManager.setActionType(CarAction.ActionType.DELETE);
                removeCarAvatars();
                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_settings_screen_delete_login_car_confirmation));
                break;
            // The user accepted changing the login car's number, so validation and saving
            // continue.
            case "edit_login_car_dialog":
                validateAndSaveCar();
                break;
            case "delete_driver_success":
                List<Driver> existingDrivers = carsAndDriversManager.getEditableDrivers();
                if (!existingDrivers.isEmpty()) {
                    existingDrivers.clear();
                }
                break;
            case "delete_driver_dialog":
                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_settings_screen_login_non_driver_deletion_confirmation));
                deleteDriver();
                break;
            case "edit_login_driver_dialog":
                List<Driver> editDrivers = carsAndDriversManager.getEditableDrivers();
                if (!editDrivers.isEmpty()) {
                    editDrivers.clear();
                }
                break;
            // Account detail errors choose a route: these four go to login, the SMS ones to the
            // SMS screen, and an inactive car to the no-car login.
            case "account_details_response_server_busy":
            case "account_details_response_user_does_not_exist":
            case "account_details_response_incorrect":
            case "account_details_response_credit_card_error":
                navRouterEvent.postValue(RouterEnum.LOGIN);
                break;
            case "account_details_response_cant_send_sms":
            case "account_details_response_sms_failure":
            case "account_details_response_sms":
                navRouterEvent.postValue(RouterEnum.SMS);
                break;
            case "account_details_response_inactive_car":
                navRouterEvent.postValue(RouterEnum.NO_CAR_LOGIN);
                break;
        }
    }

    /**
     * Dismissing a driver result dialog closes the screen. Other keys are ignored here.
     */
    @Override
    public void onDialogDismissed(String dialogKey) {
        switch (dialogKey) {
            case "driver_added_dialog":
            case "driver_added_no_car_dialog":
            case "delete_driver_success":
            case "edit_login_driver_dialog":
                finishEvent.postValue(Boolean.TRUE);
                break;
        }
    }

    /**
     * added_temp_dialog_error selects the car with the entered number through carManager, clears
     * that number and signals goToParking. added_dialog and edited_dialog just close the screen.
     */
    @Override
    public void onDialogError(String errorKey) {
        super.onDialogError(errorKey);
        switch (errorKey) {
            case "added_temp_dialog_error":
                Car car = carManager.findCarByNumber(carsAndDriversManager.getCarNumber());
                carManager.setSelectedCar(car);
                carsAndDriversManager.setCarNumber(null);
                refreshCarsLiveData.postValue(true);
                break;
            case "added_dialog":
            case "edited_dialog":
                finishEvent.postValue(true);
                break;
        }
    }

    @Override
    public void onDialogClosed(String dialogKey) {
        super.onDialogClosed(dialogKey);
    }

    public List<Car> getCars() {
        return carManager.getAllCars();
    }

    /**
     * Sends the manager's driver fields for the selected driver. The id string is parsed to int,
     * so a non-numeric id throws NumberFormatException before any request is made.
     */
    private void editExistingDriver(final boolean verificationRequired) {
        final DriverCommonFields commonFields = buildDriverFields(verificationRequired);
        disposables.add(mainRepo.editDriver(prefManager.getUserName(),
                prefManager.getPassword(),
                languageManager.getLanguageCode(),
                commonFields, Integer.parseInt(carsAndDriversManager.getDriver().getDriverId())
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DriverAct>() {

                    @Override
                    public void onSuccess(DriverAct driverAct) {
                        // A null answer is only logged and shows no dialog.
                        if (driverAct == null) {
                            logger.e(TAG, "editExistDriver - invalid response", null, null,
                                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                            return;
                        }
                        carsAndDriversManager.setDriverEditAnswer(driverAct.getAnswerForEdit());
                        DialogData dialogData = null;
                        switch (carsAndDriversManager.getDriverEditAnswer()) {
                            case FAIL:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_EditDriverFailed"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        false,
                                        false,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case CANNOT_EDIT_DRIVER_IS_CONTACT:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_EditDriverFailDriverIsContact"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        false,
                                        false,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case OK:
                                // If saveDriverDetails marked the login phone as changed, success
                                // signs the user out like deleting the login driver. Otherwise
                                // edit_login_driver_dialog reports success and closes the screen
                                // on dismiss.
                                if (carsAndDriversManager.isLoginPhoneChanged()) {
                                    prefManager.clearUserData();
                                    zaztiEntryPoint.reset();
                                    navRouterEvent.postValue(RouterEnum.LOGIN);
                                } else {
                                    firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_driver_details_screen_no_driver_existing_phone));
                                    dialogData = new DialogData("edit_login_driver_dialog",
                                            stringsProvider.getServerString("DriverDetails_EditDriverSuccess"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            "",
                                            false,
                                            false,
                                            false,
                                            true, 0, 0, 0);
                                }
                                break;
                            case CANNOT_EDIT_UNDER_PARKING:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_EditDriverFailDriverIsParking"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        false,
                                        false,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case PHONE_NUM_EXIST:
                                dialogData = new DialogData("none", stringsProvider.getServerString("DriverDetails_AddDriverFailedPhoneExists"),
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        "",
                                        false,
                                        false,
                                        false,
                                        true, 0, 0, 0);
                                break;
                            case VERIFY_OWNERSHIP:
                                final String msgString = utils.getVerifyOwnerShipString(prefManager.getLoginCarNumber(),
                                        stringsProvider);
                                dialogData = new DialogData("verify_dialog",
                                        msgString,
                                        "",
                                        stringsProvider.getServerString("AppGeneral_OkAction"),
                                        stringsProvider.getServerString("AppGeneral_CancelAction"),
                                        false,
                                        false,
                                        false,
                                        true, 0, 0, 0);
                                break;
                        }
                        if (dialogData != null) {
                            loadingEvent.postValue(false);
                            dialogEvent.postValue(dialogData);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Validates the number and nickname, then picks one path: save only the avatar, show the
     * number-format popup, check existence for an add, or send an edit. The checks run in this
     * order: empty or invalid number, nickname in use, unchanged number on edit, then permission.
     */
    private void validateAndSaveCar() {
        boolean isLoginCarNickName = false;
        // The nickname check runs only when the manager asks for it, an avatar list is stored and
        // a nickname was entered.
        if (carsAndDriversManager.isNicknameCheckNeeded() && prefManager.getAvatarList() != null && !TextUtils.isEmpty(carsAndDriversManager.getNickname())) {
            for (Avatar avatar :
                    prefManager.getAvatarList().getAvatars()) {
                String defaultNickName = stringsProvider.getServerString("EditVehicleScreen_DefaultNickname");
                // The nickname is taken when another car's avatar already uses it
                if ((TextUtils.equals(avatar.getNickname(), " ") &&
                        TextUtils.equals(carsAndDriversManager.getNickname(), defaultNickName)) ||
                        (TextUtils.equals(avatar.getNickname(), carsAndDriversManager.getNickname()) && !(
                                TextUtils.equals(carsAndDriversManager.getCarNumber(), avatar.getCarNumber()) ||
                                        TextUtils.equals(carsAndDriversManager.getOriginalCarNumber(), avatar.getCarNumber())))) {
                    // Example: the stored avatars give car 1111111 the nickname Work. Saving
                    // 2222222 as Work is rejected. Re-saving 1111111, or editing it to a new
                    // number while 1111111 is the original, is allowed.
                    isLoginCarNickName = true;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(carsAndDriversManager.getCarNumber()) || !CarNumberHelper.isValid(carsAndDriversManager.getCarNumber())) {
            carNumberErrorEvent.postValue(stringsProvider.getServerString("General_CarNum_ValidationMessage"));
        } else if (isLoginCarNickName) {
            nicknameErrorEvent.postValue(stringsProvider.getServerString("EditVehicleScreen_NicknameInUse"));
        } else if (getDetailsMode() == DetailsMode.EDIT_CAR &&
                TextUtils.equals(carsAndDriversManager.getCarNumber(), carsAndDriversManager.getCar().getNumber())) {
            carsAndDriversManager.setActionType(CarAction.ActionType.EDIT);
            saveCarAvatar();
        } else if ((getDetailsMode() != DetailsMode.EDIT_CAR
                || (carsAndDriversManager.getFirstScreen() == CarDetailsFirstScreen.CAR_SELECTION
                && isCarEditable()) ||
                (carsAndDriversManager.getFirstScreen() != CarDetailsFirstScreen.CAR_SELECTION
                        && isAllowedEditAccount()))) {
            switch (carsAndDriversManager.getDetailsMode()) {
                case ADD_CAR:
                case ADD_CAR_STEP_TWO:
                    // A non-empty CarNumberHelper message means the number needs a confirmation
                    // first, and the popup's answer arrives in onDialogConfirmed.
                    if (TextUtils.isEmpty(CarNumberHelper.getMessageName())) {
                        checkCarExists();
                    } else {
                        dialogKeyEvent.postValue("dialog_car_number_add");
                    }
                    break;
                case EDIT_CAR:
                    if (TextUtils.isEmpty(CarNumberHelper.getMessageName())) {
                        editCar(false);
                    } else {
                        dialogKeyEvent.postValue("dialog_car_number_edit");
                    }
                    break;
            }
        } else {
            // Without permission to change the number, the edit falls back to saving only the
            // nickname and avatar.
            carsAndDriversManager.setActionType(CarAction.ActionType.EDIT);
            saveCarAvatar();
        }
    }

    public Car getCar() {
        return carsAndDriversManager.getCar();
    }

    public Driver getDriver() {
        return carsAndDriversManager.getDriver();
    }

    /**
     * Sends the edit for the current car's id with the manager's new number. FAIL and
     * ON_PARKING_CANNOT_EDIT show failure results. OK saves the avatar. VERIFY_OWNERSHIP asks,
     * then re-sends through verify_dialog with the flag true.
     */
    private void editCar(boolean verificationRequired) {
        CarCommonFields commonFields = new CarCommonFields(prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(),
                carsAndDriversManager.getCarNumber(),
                carsAndDriversManager.getCarDescription(),
                PersonalReminderService.IGNORE,
                verificationRequired,
                accountManager.getAccountId(),
                carsAndDriversManager.getCar().getCarId(), null);
        String os = dataManager.getOperatingSystem().toString();
        String deviceUniqueId = prefManager.getDeviceUniqueId();
        disposables.add(mainRepo.editCar(prefManager.getUserName(),
                prefManager.getPassword(), languageManager.getLanguageCode(), os, deviceUniqueId, 0, commonFields).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SendCarResponse>() {

                    @Override
                    public void onSuccess(SendCarResponse response) {
                        loadingEvent.postValue(false);
                        if (response != null && response.isSuccess()) {
                            final CarAction carAction = new CarAction(response.getPayload(), CarAction.ActionType.EDIT);
                            carsAndDriversManager.setActionType(carAction.getActionType());
                            // Stored so verify_dialog can tell whether this edit is waiting for
                            // ownership verification.
                            carsAndDriversManager.setCarEditAnswer(carAction.getAnswerForEdit());
                            DialogData dialogData;
                            CarUpdatedDialogParams params;
                            switch (carsAndDriversManager.getCarEditAnswer()) {
                                case FAIL:
                                    params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_EditCarFail"),
                                            false, R.drawable.car_alert_icon, false);
                                    carUpdatedDialogLiveData.postValue(params);
                                    break;
                                case ON_PARKING_CANNOT_EDIT:
                                    params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_EditCarFailActiveParking"),
                                            false, R.drawable.car_alert_icon, false);
                                    carUpdatedDialogLiveData.postValue(params);
                                    break;
                                // The server replaced the car with a new one. For the login car,
                                // the stored login details switch to the new number and the action
                                // type is cleared so saveAvatars shows no result dialog. The app
                                // then restarts from the splash route.
                                case NEW_ADD_OLD_DELETE:
                                    if (TextUtils.equals(carsAndDriversManager.getCar().getNumber(), prefManager.getLoginCarNumber())) {
                                        prefManager.setLoginDetails(prefManager.getLoginPhone(), carsAndDriversManager.getCarNumber());
                                        carsAndDriversManager.setActionType(null);
                                        saveCarAvatar();
                                        navRouterEvent.postValue(RouterEnum.SPLASH);
                                    } else {
                                        saveCarAvatar();
                                    }
                                    break;
                                case OK:
                                    saveCarAvatar();
                                    break;
                                case VERIFY_OWNERSHIP:
                                    final String msgString = utils.getVerifyOwnerShipString(carsAndDriversManager.getCarNumber(),
                                            stringsProvider);
                                    dialogData = new DialogData("verify_dialog",
                                            msgString,
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            stringsProvider.getServerString("AppGeneral_CancelAction"),
                                            false,
                                            false,
                                            false,
                                            true, 0, 0, 0);
                                    dialogLiveData.postValue(dialogData);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            serverErrorEvent.postValue("dialog_server_is_down");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    /**
     * Replaces this car's entry in the avatar list. Entries for the new or the original number are
     * dropped, a fresh Avatar is appended and the whole list is uploaded. Example: with entries
     * for 111 and 222, editing 222 to 333 leaves 111 plus the new 333 entry.
     */
    private void saveCarAvatar() {
        firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_my_cars_screen_choose_avatar));
        final Avatar avatar = new Avatar(carsAndDriversManager.getCarNumber(), String.valueOf(carsAndDriversManager.getAvatarId()),
                carsAndDriversManager.getNickname().trim());
        AvatarList avatarList = prefManager.getAvatarList();
        final AvatarList newAvatarList = new AvatarList();
        if (avatarList != null) {
            List<Avatar> avatars = avatarList.getAvatars();
            for (final Avatar existAvatar : avatars) {
                if (!TextUtils.equals(existAvatar.getCarNumber(), carsAndDriversManager.getCarNumber()) &&
                        !TextUtils.equals(existAvatar.getCarNumber(), carsAndDriversManager.getOriginalCarNumber())) {
                    newAvatarList.addAvatar(existAvatar);
                }
            }
        }
        newAvatarList.addAvatar(avatar);
        saveAvatars(newAvatarList);
    }

    /**
     * Keeps every entry whose number differs from the current car's and uploads the result. The
     * server delete follows from saveAvatars.
     */
    private void removeCarAvatars() {
        final AvatarList avatarList = prefManager.getAvatarList();
        final AvatarList newAvatarList = new AvatarList();
        if (avatarList != null) {
            final List<Avatar> avatars = avatarList.getAvatars();
            for (final Avatar existAvatar : avatars) {
                if (!TextUtils.equals(existAvatar.getCarNumber(), carsAndDriversManager.getCar().getNumber())) {
                    newAvatarList.addAvatar(existAvatar);
                }
            }
        }
        saveAvatars(newAvatarList);
    }

    /**
     * Uploads the list with its JSON, and stores it in preferences only on success, so a failed
     * upload leaves the local list as it was. It then logs the avatar analytics if the avatar
     * changed and follows the action type: ADD shows the temp or regular success, EDIT the edit
     * success, DELETE sends deleteCar, and null does nothing.
     */
    private void saveAvatars(AvatarList avatars) {
        disposables.add(mainRepo.saveAvatars(avatars,
                String.valueOf(accountManager.getAccountId()),
                prefManager.getLoginPhone(),
                prefManager.getLoginCarNumber(),
                new Gson().toJson(avatars)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {

                    @Override
                    public void onSuccess(String response) {
                        prefManager.setAvatarList(avatars);
                        loadingEvent.postValue(false);
                        if (carsAndDriversManager.isAvatarChanged()) {
                            switch (carsAndDriversManager.getDetailsMode()) {
                                case ADD_CAR:
                                case ADD_CAR_STEP_TWO:
                                    // The suffix comes from getCarCountStringRes, given the avatar
                                    // id.
                                    firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_cars_screen_add_car_choose_avatar) + "_" + getApplication().
                                            getString(getCarCountStringRes(carsAndDriversManager.getAvatarId())));
                                    break;
                                case EDIT_CAR:
                                    firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_edit_car_screen_choose_new_avatar) + "_" + getApplication().
                                            getString(getCarCountStringRes(carsAndDriversManager.getAvatarId())));
                                    break;
                            }
                        }
                        if (carsAndDriversManager.getActionType() != null) {
                            if (carsAndDriversManager.getActionType() == CarAction.ActionType.ADD) {
                                if (carsAndDriversManager.isTempCar()) {
                                    DialogData dialogData = new DialogData("added_temp_dialog",
                                            stringsProvider.getServerString("CarOptions_Temp_Car_Added"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            "",
                                            true,
                                            true,
                                            false,
                                            true, 0, 0, 0);
                                    dialogLiveData.postValue(dialogData);
                                } else {
                                    CarUpdatedDialogParams params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_AddCarSuccess"),
                                            true, R.drawable.car_blue, false);
                                    carUpdatedDialogLiveData.postValue(params);
                                }

                            } else if (carsAndDriversManager.getActionType() == CarAction.ActionType.EDIT) {
                                CarUpdatedDialogParams params = new CarUpdatedDialogParams(stringsProvider.getServerString("EditVehicleScreen_EditCarSuccess"),
                                        true, R.drawable.car_blue, false);
                                firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_my_cars_screen_edit_car_success));
                                carUpdatedDialogLiveData.postValue(params);
                            } else if (carsAndDriversManager.getActionType() == CarAction.ActionType.DELETE) {
                                deleteCar();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isErrorHandled()) {
                            loadingEvent.postValue(false);
                            // Upload failures show can_not_edit_car rather than server-down, and
                            // this applies to deletions too.
                            serverErrorEvent.postValue("can_not_edit_car");
                        }
                    }

                    @Override
                    protected void onStart() {
                        loadingEvent.postValue(true);
                    }
                }));
    }

    @NotNull
    public LiveData<CarScreenEditTextModel> getCarDetailsBTModel() {
        return screenEditTextLiveData;
    }

    /**
     * Posts the title, refreshes the enabled flag, adds both as mediator sources and starts the
     * forever observer on the chosen devices.
     */
    private void initBluetoothState() {
        String title = stringsProvider.getServerString("EditVehicleScreen_CarBluetoothTitle");
        // A missing server title is posted as empty text, so the model's title is never null.
        bluetoothTitleLiveData.postValue(title == null ? "" : title);
        updateBluetoothState();
        // Each source change rebuilds the model from the current title, enabled flag and chosen
        // devices.
        screenEditTextLiveData.addSource(bluetoothTitleLiveData, s -> refreshBluetoothModel(s));
        screenEditTextLiveData.addSource(bluetoothEnabledLiveData, s -> refreshBluetoothModel(s));
        // observeForever keeps this observer active without any lifecycle, which is why onCleared
        // must remove it.
        bluetoothManager.getChosenDevices().observeForever(bluetoothDevicesObserver);
    }

    /**
     * Bluetooth counts as enabled only when both the device setting and the account allow it. It
     * is called at creation, when the car screen opens and on its lifecycle events.
     */
    public void updateBluetoothState() {
        bluetoothEnabledLiveData.postValue(dataManager.isBluetoothEnabled() && accountManager.isBluetoothAllowed());
    }

    /**
     * The row is VISIBLE only when the enabled flag is true and the hardware supports Bluetooth,
     * and GONE otherwise. The text lists the chosen devices, or is empty when none are chosen.
     */
    private <S> void refreshBluetoothModel(S o) {
        screenEditTextLiveData.postValue(
                new CarScreenEditTextModel(buildBluetoothText(bluetoothManager.getChosenDevices().getValue()),
                        bluetoothTitleLiveData.getValue() != null ? bluetoothTitleLiveData.getValue() : "",
                        bluetoothEnabledLiveData.getValue() && bluetoothManager.isBluetoothSupported() ? View.VISIBLE : View.GONE,
                        stringsProvider.getServerString("EditVehicleScreen_CarBluetoothComment")));
    }

    /**
     * CarNumberHelper keeps its message in static state, so it is reset here to keep it from
     * reaching the next screen. Refresh is allowed again and the forever observer is removed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        CarNumberHelper.resetMessageName();
        setAllowRefresh(true);
        bluetoothManager.getChosenDevices().removeObserver(bluetoothDevicesObserver);
    }

    /**
     * After the base reset, posts null to the screen streams and one-shot events, so a screen that
     * observes this ViewModel again does not act on old results.
     */
    @Override
    public void clearLiveData() {
        super.clearLiveData();
        serverErrorEvent.postValue(null);
        dialogKeyEvent.postValue(null);
        driversLiveData.postValue(null);
        nicknameErrorEvent.postValue(null);
        refreshCarsLiveData.postValue(null);
        eleventhCarLiveData.postValue(null);
        carNumberErrorEvent.postValue(null);
        fieldTypeErrorLiveData.postValue(null);
        finishEvent.postValue(null);
        editAllowedLiveData.postValue(null);
        errorLiveData.postValue(null);
        carsPairLiveData.postValue(null);
        navDirectionsEvent.postValue(null);
        carWashTypeEvent.postValue(null);
        bluetoothPromptEvent.postValue(null);
        sideEffectEvent.postValue(null);
        eleventhCarLimitLiveData.postValue(null);
        addOptionsDialogEvent.postValue(null);
        carUpdatedDialogLiveData.postValue(null);
    }

    /**
     * Seeds the manager for editing before navigating: the original number (so saveCarAvatar
     * replaces the old avatar entry after a number change), the first screen, the car, EDIT_CAR
     * and its avatar id. A null avatar id becomes 0, and a non-numeric one throws
     * NumberFormatException.
     */
    public void openEditCar(Car car, CarDetailsFirstScreen carDetailsFirstScreen) {
        carsAndDriversManager.setOriginalCarNumber(car.getNumber());
        carsAndDriversManager.setShowCar(false);
        carsAndDriversManager.setAvatarChanged(false);
        carsAndDriversManager.setFirstScreen(carDetailsFirstScreen);
        carsAndDriversManager.setCar(car);
        carsAndDriversManager.setDetailsMode(DriversCarsVM.DetailsMode.EDIT_CAR);
        if (carsAndDriversManager.getCar().getAvatarId() != null) {
            carsAndDriversManager.setAvatarId(Integer.parseInt(carsAndDriversManager.getCar().getAvatarId()));
        } else {
            carsAndDriversManager.setAvatarId(0);
        }
        navDirectionsEvent.postValue(MainGraphDirections.actionGlobalCarDetails());
    }

    /**
     * The same seeding for a new car: no car, avatar 0 and ADD_CAR, so isCarEditable returns true
     * during the add.
     */
    public void openAddCar(CarDetailsFirstScreen carDetailsFirstScreen) {
        carsAndDriversManager.setOriginalCarNumber("");
        carsAndDriversManager.setShowCar(false);
        carsAndDriversManager.setAvatarChanged(false);
        carsAndDriversManager.setCar(null);
        carsAndDriversManager.setAvatarId(0);
        carsAndDriversManager.setFirstScreen(carDetailsFirstScreen);
        carsAndDriversManager.setDetailsMode(DriversCarsVM.DetailsMode.ADD_CAR);
        navDirectionsEvent.postValue(MainGraphDirections.actionGlobalCarDetails());
    }

    /**
     * Validates every field, posting one ErrorEntity per problem, and keeps in firstErrorType the
     * earliest failure in the order first name, last name, phone, phone prefix, id. Example: an
     * empty last name and a short phone post two errors and focus LAST_NAME. With no errors the
     * values go to the manager, and the mode chooses add or edit.
     */
    public void saveDriverDetails(String phone, String firstName, String lastName, String idNumber) {
        EditTextViewFieldType noError = EditTextViewFieldType.NONE;
        EditTextViewFieldType firstErrorType = noError;
        if (firstName.length() == 0) {
            errorLiveData.postValue(new ErrorEntity(stringsProvider.getServerString("GeneralError_InvalidFirstName"), EditTextViewFieldType.FIRST_NAME));
            firstErrorType = EditTextViewFieldType.FIRST_NAME;
        }
        if (lastName.length() == 0) {
            errorLiveData.postValue(new ErrorEntity(stringsProvider.getServerString("GeneralError_InvalidLastName"), EditTextViewFieldType.LAST_NAME));
            if (firstErrorType == noError) {
                firstErrorType = EditTextViewFieldType.LAST_NAME;
            }
        }
        // Phone length limits and the required phone prefix come from app resources
        if (phone.length() < getApplication().getResources().getInteger(R.integer.phone_number_min_length)
                || phone.length() > getApplication().getResources().getInteger(R.integer.phone_number_max_length) || !phone.matches("[0-9]+")) {
            errorLiveData.postValue(new ErrorEntity(stringsProvider.getServerString("GeneralError_InvalidPhone"), EditTextViewFieldType.PHONE));
            if (firstErrorType == noError) {
                firstErrorType = EditTextViewFieldType.PHONE;
            }
        }
        // A phone can fail both the length/digits check and the prefix check, which posts two
        // phone errors.
        if (!phone.startsWith(getApplication().getString(R.string.phone_number_prefix))) {
            errorLiveData.postValue(new ErrorEntity(stringsProvider.getServerString("General_ErrorInvalidPhoneStart"), EditTextViewFieldType.PHONE));
            if (firstErrorType == noError) {
                firstErrorType = EditTextViewFieldType.PHONE;
            }
        }
        // When an id is required it needs at least 9 characters.
        if (carsAndDriversManager.isIdRequired() && idNumber.length() < 9) {
            errorLiveData.postValue(new ErrorEntity(stringsProvider.getServerString("GeneralError_InvalidId"), EditTextViewFieldType.ID));
            if (firstErrorType == noError) {
                firstErrorType = EditTextViewFieldType.ID;
            }
        }
        if (firstErrorType != noError) {
            fieldTypeErrorLiveData.postValue(firstErrorType);
            return;
        }
        carsAndDriversManager.setDriverPhone(phone);
        carsAndDriversManager.setDriverFirstName(firstName);
        carsAndDriversManager.setDriverLastName(lastName);
        carsAndDriversManager.setDriverIdNumber(idNumber);
        switch (carsAndDriversManager.getDetailsMode()) {
            case ADD_DRIVER:
                addDriver(false);
                break;
            case EDIT_DRIVER:
                // The driver's phone as stored in the editable list, not the input, decides
                // whether the login phone is being changed. This throws if the list no longer
                // holds the driver.
                String phoneNumber = findCurrentDriver().getPhoneNumber();
                carsAndDriversManager.setLoginPhoneChanged(phoneNumber != null
                        && TextUtils.equals(prefManager.getLoginPhone(), phoneNumber)
                        && !TextUtils.equals(phoneNumber, phone));
                // Changing the login phone asks first, and confirming edit_driver_dialog sends the
                // edit. Modes other than ADD_DRIVER and EDIT_DRIVER do nothing.
                if (carsAndDriversManager.isLoginPhoneChanged()) {
                    DialogData dialogData = new DialogData("edit_driver_dialog",
                            stringsProvider.getServerString("Edit_Login_Phone_Msg"),
                            "",
                            stringsProvider.getServerString("AppGeneral_OkAction"),
                            stringsProvider.getServerString("AppGeneral_CancelAction"),
                            true,
                            true,
                            false,
                            true, 0, 0, 0);
                    dialogEvent.postValue(dialogData);
                    break;
                }
                editExistingDriver(false);
                break;
            default:
                break;
        }
    }

    public DetailsMode getDetailsMode() {
        return carsAndDriversManager.getDetailsMode();
    }

    public MutableLiveData<Boolean> getEditAllowedLiveData() {
        return editAllowedLiveData;
    }

    public MutableLiveData<List<Driver>> getDriversLiveData() {
        return driversLiveData;
    }

    public void setAllowRefresh(boolean isAllowRefresh) {
        carsAndDriversManager.setAllowRefresh(isAllowRefresh);
    }

    public String getCarNumber() {
        return carsAndDriversManager.getCarNumber();
    }

    public MutableLiveData<DialogData> getCarSimpleDialog() {
        return dialogLiveData;
    }

    public MutableLiveData<ErrorEntity> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<EditTextViewFieldType> getFieldTypeErrorLiveData() {
        return fieldTypeErrorLiveData;
    }

    public SingleLiveEvent<Pair<List<Car>, List<Car>>> getCarsPairLiveData() {
        return carsPairLiveData;
    }

    public SingleLiveEvent<NavDirections> getNavDirectionsEvent() {
        return navDirectionsEvent;
    }

    public SingleLiveEvent<CarAddOptionsDialogModel> showCarOptionsFragment() {
        return addOptionsDialogEvent;
    }

    public MutableLiveData<Boolean> getEleventhCarLimitLiveData() {
        return eleventhCarLimitLiveData;
    }

    public LiveData<CarUpdatedDialogParams> showCarUpdatedWithMarketing() {
        return carUpdatedDialogLiveData;
    }

    public int getAvatarId() {
        return carsAndDriversManager.getAvatarId();
    }

    /**
     * Maps 2 to 5 to their own analytics strings. Any other value, such as 0, 1 or 6, gives the
     * more-than-five string. saveAvatars passes the avatar id here.
     */
    private int getCarCountStringRes(int DRCarCount) {
        switch (DRCarCount) {
            case 2:
                return R.string.analytics_event_msg_choose_avatar_number_of_cars_2;
            case 3:
                return R.string.analytics_event_msg_choose_avatar_number_of_cars_3;

            case 4:
                return R.string.analytics_event_msg_choose_avatar_number_of_cars_4;
            case 5:
                return R.string.analytics_event_msg_choose_avatar_number_of_cars_5;
        }
        return R.string.analytics_msg_more_than_five_cars;
    }

    public CarDetailsFirstScreen getCarDetailsFirstScreen() {
        return carsAndDriversManager.getFirstScreen();
    }

    /**
     * Same value as getCarDetailsFirstScreen. canEditCurrentCar uses it.
     */
    private CarDetailsFirstScreen getCarDetailsScreenState() {
        return carsAndDriversManager.getFirstScreen();
    }

    public void setSelectedDriver(Driver driver) {
        carsAndDriversManager.setDriver(driver);
    }

    public void setDetailsMode(DetailsMode carDetailsMode) {
        carsAndDriversManager.setDetailsMode(carDetailsMode);
    }

    public SingleLiveEvent<String> showCarNumberMessagePopup() {
        return dialogKeyEvent;
    }

    @Override
    @Nullable
    public LiveData<PermissionFlowDialogData> getPermissionFlowDialog() {
        return permissionsFlowHelper.getPermissionDialogData();
    }

    /**
     * The stream that is set when a saved or found car has been selected.
     */
    public MutableLiveData<Boolean> goToParking() {
        return refreshCarsLiveData;
    }

    public MutableLiveData<Boolean> goToPersonalArea() {
        return eleventhCarLiveData;
    }

    public SingleLiveEvent<String> getCarError() {
        return carNumberErrorEvent;
    }

    public SingleLiveEvent<String> getNicknameError() {
        return nicknameErrorEvent;
    }

    public int getScreenDirection() {
        return languageManager.getCurrentLanguage().getDirection();
    }

    public String getCarNumberHint() {
        return CarNumberHelper.getMessageName();
    }

    /**
     * An empty set gives empty text. Otherwise Utils builds the text from the strings and the
     * Bluetooth manager.
     */
    @NonNull
    private String buildBluetoothText(@NotNull Set<PBluetoothDevice> bluetoothDevices) {
        if (bluetoothDevices.isEmpty()) {
            return "";
        }
        return utils.createChosenBluetoothDevicesText(stringsProvider, bluetoothManager);
    }

    public List<Car> getOwnedCars() {
        return carManager.getOwnedCars();
    }

    public List<Car> getTempCars() {
        return carManager.getTempCars();
    }

    /**
     * Before Android 12 (API S) Bluetooth needs no runtime permission, so this is true without
     * checking.
     */
    public Boolean hasBluetoothPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.hasPermissions(getApplication());
    }

    public void showBluetoothPrompt(@NotNull String left) {
        bluetoothPromptEvent.postValue(Boolean.TRUE);
    }

    /**
     * Either account or car permission is enough. When the flow began in car selection, the car
     * itself must also be editable.
     */
    public boolean canEditCurrentCar() {
        final CarDetailsFirstScreen carDetailsFirstScreenState = getCarDetailsScreenState();
        if (carDetailsFirstScreenState == CarDetailsFirstScreen.CAR_SELECTION) {
            return (isAllowedEditAccount() || isAllowedEditCars()) && isCarEditable();
        }
        return isAllowedEditAccount() || isAllowedEditCars();
    }

    /**
     * Logs the creating-new-car hint event for ADD_CAR and EDIT_CAR. Other modes log nothing.
     */
    public void showCarHint() {
        @StringRes int msg = 0;
        switch (getDetailsMode()) {
            case ADD_CAR:
                msg = R.string.analytics_event_cars_screen_add_new_car_creating_new_car_message;
                break;
            case EDIT_CAR:
                msg = R.string.analytics_event_cars_screen_edit_new_car_creating_new_car_message;
                break;
        }
        if (msg != 0) {
            firebaseAnalytics.logEvent(getApplication().getString(msg));
        }
    }

    /**
     * Handles the temporary choice in the add options, using the same mapping as
     * onPermanentCarClick with the add-as-temp events. AVATAR_DIALOG with a found number gives 0,
     * so saveTempCar logs nothing but still sends.
     */
    public void onTempCarClick() {
        @StringRes int msg = 0;
        CarAddOptionsDialogModel addOptionsDialogModel = addOptionsDialogEvent.getValue();
        boolean isCarInOtherAccounts = addOptionsDialogModel != null && addOptionsDialogModel.isCarInOtherAccounts();
        final CarDetailsFirstScreen carDetailsFirstScreen = getCarDetailsFirstScreen();
        msg = isCarInOtherAccounts ? (carDetailsFirstScreen == CarDetailsFirstScreen.CAR_SELECTION ?
                R.string.analytics_event_msg_cars_screen_add_duplicate_temp_car_car_screen_add_as_temp
                : carDetailsFirstScreen == CarDetailsFirstScreen.CAR_AND_DRIVERS ?
                R.string.analytics_event_msg_cars_screen_add_duplicate_temp_car_settings_screen_add_car_step_one_add_as_temp : 0) : R.string.analytics_event_msg_cars_screen_add_car_add_as_temp;
        saveTempCar(msg);
    }

    /**
     * Always logs the base hint event. It adds a duplicate-specific event only when the number was
     * found in other accounts and the flow began in CAR_SELECTION or CAR_AND_DRIVERS.
     */
    public void showBluetoothHint() {
        firebaseAnalytics.logEvent(getApplication().getString(R.string.analytics_event_msg_bluetooth_hint));
        CarAddOptionsDialogModel addOptionsDialogModel = addOptionsDialogEvent.getValue();
        boolean isCarInOtherAccounts = addOptionsDialogModel != null && addOptionsDialogModel.isCarInOtherAccounts();
        if (isCarInOtherAccounts) {
            final CarDetailsFirstScreen carDetailsFirstScreen = getCarDetailsFirstScreen();
            @StringRes int msg = 0;
            switch (carDetailsFirstScreen) {
                case CAR_SELECTION:
                    msg = R.string.analytics_event_msg_bluetooth_hint_car_screen_add_car_add_duplicate_temp_car;
                    break;
                case CAR_AND_DRIVERS:
                    msg = R.string.analytics_event_msg_bluetooth_hint_settings_screen_add_car_step_one_add_duplicate_temp_car;
                    break;
            }
            if (msg != 0) {
                firebaseAnalytics.logEvent(getApplication().getString(msg));
            }
        }
    }

    /**
     * Permissions that were denied before go through the denied flow, and others through the
     * normal one. Results reach onPermissionResult only after attachPermissionFlow has registered
     * the client.
     */
    public void requestBluetoothPermissions() {
        Set<String> permissions = PermissionUtils.getBluetoothPermissions();
        // Throws NullPointerException at once if PermissionUtils returns no set.
        Objects.requireNonNull(permissions);

        final PermissionsFlowConfig config = new PermissionsFlowConfig(false,
                new PermissionsGroup(permissions, DenyBehaviour.None.INSTANCE, true, false, null), false);
        PermissionFlowType.BTPermissions permissionsType = new PermissionFlowType.BTPermissions(config);
        if (permissionsFlowHelper.hasDeniedPermissions(permissions)) {
            permissionsFlowHelper.startDeniedFlow(permissionsType);
        } else {
            permissionsFlowHelper.startFlow(permissionsType);
        }
    }

    /**
     * Only the Bluetooth flow reacts here: if any permission was permanently denied, the Bluetooth
     * screen opens. A grant needs nothing more.
     */
    private void onPermissionResult(PermissionFlowType flowType, Map permissions, boolean granted, boolean anyPermanentlyDenied) {
        if (flowType instanceof PermissionFlowType.BTPermissions) {
            if (anyPermanentlyDenied) {
                navCommander.navigate(new NavCommand.To(MainGraphDirections.bluetoothDirections()));
            }
        }
    }

    public void clearCarSimpleDialog() {
        dialogLiveData.postValue(null);
    }

    /**
     * With the Bluetooth option enabled, the device's Bluetooth state picks the branch. On
     * navigates to the Bluetooth screen, NoHardware does nothing, and any other state runs
     * turnedOnBlock. With the option disabled, turnedOffBlock runs.
     */
    public void runIfBluetoothOn(Runnable turnedOnBlock, Runnable turnedOffBlock) {
        if (bluetoothEnabledLiveData.getValue()) {
            if (bluetoothManager.getBluetoothState().getValue() instanceof BluetoothState.On) {
                navCommander.navigate(new NavCommand.To(MainGraphDirections.bluetoothDirections()));

            } else if (bluetoothManager.getBluetoothState().getValue() instanceof BluetoothState.NoHardware) {
                // Do nothing
            } else {
                turnedOnBlock.run();
            }
        } else {
            turnedOffBlock.run();
        }
    }

    @Override
    public String getStringResource(String key) {
        return stringsProvider.getServerString(key);
    }

    @Override
    @Nullable
    public LiveData<PermissionFlowDialogData> getPermissionFlowDialogEvent() {
        return permissionsFlowHelper.getSettingsDialogData();
    }

    @Override
    @NonNull
    public NavCommanderMediator getNavCommanderMediator() {
        return navCommanderMediator;
    }

    /**
     * Registers a result client keyed by TAG. The activity is held through a WeakReference so the
     * helper does not keep it reachable.
     */
    @Override
    public void attachPermissionFlow(@Nullable LifecycleOwner owner, @NonNull ComponentActivity activity) {
        final PermissionsResultClient client = (flowType, map, granted, denied) -> {
            onPermissionResult(flowType, map, granted, denied);
        };
        permissionsFlowHelper.register(owner, new WeakReference<>(activity), new kotlin.Pair<>(client, TAG));
    }

    // The cars and drivers screens and the car selection dialog read these.

    public void refreshData() {
        if (carsAndDriversManager.isAllowRefresh()) {
            loadEditableCarsAndDrivers();
        }
    }

    public boolean shouldOpenCarsTab() {
        return shouldOpenCarsTab;
    }

    public void setShouldOpenCarsTab(boolean shouldOpenCarsTab) {
        this.shouldOpenCarsTab = shouldOpenCarsTab;
    }

    public String getMainCarNumber() {
        return prefManager.getLoginCarNumber();
    }

    public String getMainDriverPhone() {
        return prefManager.getLoginPhone();
    }

    /**
     * Null when carManager has no current car.
     */
    public String getSelectedCarNumber() {
        Car car = carManager.getCurrentCar();
        return car != null ? car.getNumber() : null;
    }

    /**
     * Builds a new map keyed by city id on each call. A repeated id keeps the later city.
     */
    public Map<Integer, City> getCities() {
        Map<Integer, City> cities = new HashMap<>();
        for (City city : parkingLocationManager.getCities()) {
            cities.put(city.getCityId(), city);
        }
        return cities;
    }

    /**
     * Adding a car needs a loaded account with car-edit permission.
     */
    public boolean canAddCar() {
        return accountManager.getAccount() != null && isAllowedEditCars();
    }

    /**
     * Adding a temp car needs a loaded account with account-edit permission.
     */
    public boolean canAddTempCar() {
        return accountManager.getAccount() != null && isAllowedEditAccount();
    }

    /**
     * The hint also needs the remote param AppGeneral_IsOneTimeParking to be on.
     */
    public boolean shouldShowTempCarHint() {
        return canAddTempCar() && paramsProvider.getParamBoolean("AppGeneral_IsOneTimeParking", false);
    }

    /** A parking car's avatar was tapped in the car selection: the parking screen shows its parking. */
    public void requestParkingInfo() {
        sideEffectEvent.postValue(Boolean.TRUE);
    }

    public SingleLiveEvent<Boolean> getSideEffectEvent() {
        return sideEffectEvent;
    }
    // The month selection dialog's list and its answer.
    private final MutableLiveData<Pair<Integer, String>> selectedMonthLiveData = new MutableLiveData<>();

    /** The year's month names, January first, in the phone's language. */
    public List<String> getMonthList() {
        // DateFormatSymbols.getMonths can return a thirteenth entry for thirteen-month calendars,
        // so only the first twelve are kept.
        return java.util.Arrays.asList(java.text.DateFormatSymbols.getInstance().getMonths()).subList(0, 12);
    }

    /** The month picked in the month selection dialog: its number (January is 1) and its name. */
    public void onMonthSelected(int month, String monthName) {
        // Uses setValue, so it must be called on the main thread.
        selectedMonthLiveData.setValue(new Pair<>(month, monthName));
    }

    public LiveData<Pair<Integer, String>> getSelectedMonthLiveData() {
        return selectedMonthLiveData;
    }

    // What the car screen (CarAddEditScreen) and the car add options call besides.

    /** The server's text for the key. */
    public String getStringByKey(String key) {
        return stringsProvider.getServerString(key);
    }

    /** The car screen opens: an earlier number's format message and the earlier form's closing are forgotten, the Bluetooth row is brought up to date. */
    public void onCarDetailsCreated() {
        CarNumberHelper.resetMessageName();
        // setValue clears these at once rather than posting, so a pending finish or refresh from
        // an earlier form cannot reach the new screen. It must run on the main thread.
        finishEvent.setValue(null);
        refreshCarsLiveData.setValue(null);
        updateBluetoothState();
    }

    /** The car screen shows again (Bluetooth may have been switched meanwhile). */
    public void onLifecycleEvent() {
        updateBluetoothState();
    }

    /** The user goes back to correct the number that the format message (dialogKey) was about. */
    public void onCarNumberEntered(String dialogKey) {
        showCarHint();
    }

    /** The older car options screen: whether the car is in other accounts, as it was opened with. */
    public void setCarSelectionStatus(boolean isCarInOtherAccounts) {
        // The value set here is what onPermanentCarClick, onTempCarClick, showBluetoothHint and
        // carExists read. It uses setValue, so it must run on the main thread.
        addOptionsDialogEvent.setValue(new CarAddOptionsDialogModel(isCarInOtherAccounts));
    }

    public boolean carExists() {
        CarAddOptionsDialogModel addOptionsDialogModel = addOptionsDialogEvent.getValue();
        return addOptionsDialogModel != null && addOptionsDialogModel.isCarInOtherAccounts();
    }

    /** Leaving the car options without a choice: the car is added as a first step again. */
    public void setBackPressed(boolean backPressed) {
        // Only true resets the mode to ADD_CAR. false leaves the current mode unchanged.
        if (backPressed) {
            setDetailsMode(DetailsMode.ADD_CAR);
        }
    }
}
