package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.dialogs.ParkingReminderState;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.account.AccountRepository;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import androidx.lifecycle.LiveData;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.entities.SupportedLanguage;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;
import com.talberel.pangoandroid.managers.PTManager;
import com.talberel.pangoandroid.managers.iparked.IParkedManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * The personal area's and the settings' view model: the account read again from the server (with
 * the loading state while it is read), the personal area's name and avatar, and the parking
 * reminder choice of the reminder sheet.
 */
public class MyAccountVM extends PBaseVM {

    private static final String TAG = MyAccountVM.class.getSimpleName();

    private final AccountRepository accountRepository;
    private final LorvivelManager lorvivelManager;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<PangoAccount> account = new MutableLiveData<>();
    private final SingleLiveEvent<NavDirections> navigation = new SingleLiveEvent<>();
    private final SingleLiveEvent<RouterEnum> routerEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> creditCardUpdate = new SingleLiveEvent<>();
    private final MutableLiveData<String> avatarUrl = new MutableLiveData<>();
    private final MutableLiveData<ParkingReminderState> parkingReminderStateLiveData = new MutableLiveData<>();

    /** The account holder's name parts, as the personal area shows them; empty until known. */
    private String firstName = "";
    private String lastName = "";
    private String companyName = "";

    @Inject
    public MyAccountVM(Application application, MainRepo mainRepo, SharedPrefManager sharedPrefManager,
                       DataManager dataManager, LorvivelManager lorvivelManager, LanguageManager languageManager,
                       ParamsProvider paramsProvider,
                       StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                       FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils,
                       AccountRepository accountRepository) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.accountRepository = accountRepository;
        this.lorvivelManager = lorvivelManager;
    }

    /** The logout dialog approved: the user is forgotten, here and by Lorvivel, and the login opens. */
    @Override
    public void onDialogAction(String dialogKey) {
        if ("log_out_dialog".equals(dialogKey)) {
            lorvivelManager.forgetUser();
            accountRepository.clearAccount();
            routerEvents.setValue(RouterEnum.LOGIN);
        }
    }

    /**
     * Reads the account again for the login phone. A user who is not logged in is sent to the
     * login; a failed read shows the server error and keeps the account held before.
     */
    public void loadAccount() {
        if (!accountManager.isLoggedIn()) {
            routerEvents.setValue(RouterEnum.LOGIN);
            return;
        }
        loading.setValue(true);
        accountRepository.refreshAccount(sharedPrefManager.getLoginPhone(), dataManager.getAppVersion())
                .whenComplete((state, error) -> {
                    if (state instanceof ApiState.Success) {
                        account.postValue(((ApiState.Success<PangoAccount>) state).getData());
                    } else {
                        PLogger.log(TAG, "loadAccount failed");
                        serverErrorEvent.postValue("dialog_server_is_down");
                    }
                    loading.postValue(false);
                });
    }

    /** Shows the personal details' avatar of the account shown (its personal area image). */
    public void showPersonalDetailsEdit() {
        PangoAccount shown = account.getValue();
        if (shown != null && !TextUtils.isEmpty(shown.getPersonalAreaImage())) {
            avatarUrl.setValue(shown.getPersonalAreaImage());
        }
    }

    /** Opens the credit card update dialog. */
    public void updateCreditCard() {
        creditCardUpdate.call();
    }

    public boolean isPrivateAccount() {
        return accountManager.getAccountType() == AccountType.PRIVATE;
    }

    public LanguageManager.Language getCurrentLanguage() {
        return languageManager.getCurrentLanguage();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    /** The stored parking reminder choice (weekdays until the user chooses). */
    public ParkingReminderState getParkingReminderState() {
        return ParkingReminderState.Companion.fromValue(sharedPrefManager.getReminderState());
    }

    /** Stores the user's parking reminder choice and tells the sheet showing it. */
    public void updateParkingReminderState(ParkingReminderState state) {
        sharedPrefManager.setReminderState(state.getValue());
        parkingReminderStateLiveData.setValue(state);
    }

    public MutableLiveData<ParkingReminderState> getParkingReminderStateLiveData() {
        return parkingReminderStateLiveData;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<PangoAccount> getAccount() {
        return account;
    }

    public SingleLiveEvent<NavDirections> getNavigation() {
        return navigation;
    }

    public SingleLiveEvent<RouterEnum> getRouterEvents() {
        return routerEvents;
    }

    public MutableLiveData<String> getAvatarUrl() {
        return avatarUrl;
    }

    public SingleLiveEvent<Void> getCreditCardUpdate() {
        return creditCardUpdate;
    }

    // What the settings screen (MyAccountFragment) asks of its view model.

    @Inject
    BluetoothManager bluetoothManager;

    @Inject
    ZaztiEntryPoint zaztiEntryPoint;

    @Inject
    PTManager ptManager;

    @Inject
    IParkedManager iParkedManager;

    private final MutableLiveData<Boolean> parkingActive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> tracking = new MutableLiveData<>();
    private final MutableLiveData<Boolean> marketingUpdates = new MutableLiveData<>();
    private final SingleLiveEvent<Void> bluetoothRefresh = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> bluetoothEnableRequest = new SingleLiveEvent<>();
    private final SingleLiveEvent<String[]> permissionRequest = new SingleLiveEvent<>();
    private List<SupportedLanguage> languages = new ArrayList<>();

    /** Reads the account again, and tells whether a car of the account parks and whether the user is tracked. */
    public void loadData() {
        boolean parking = false;
        List<Car> cars = sharedPrefManager.getCurrentCars();
        for (Car car : cars != null ? cars : new ArrayList<Car>()) {
            parking |= car.isParking();
        }
        parkingActive.setValue(parking);
        tracking.setValue(dataManager.isTrackingEnabled());
        loadAccount();
    }

    /** The server's language that is the app's; one made of the app language's code when the server has none such. */
    public SupportedLanguage getLanguage() {
        String code = languageManager.getLanguageShortcut();
        for (SupportedLanguage language : paramsProvider.getLanguages()) {
            if (code.equals(language.getCode())) {
                return language;
            }
        }
        return new SupportedLanguage(String.valueOf(languageManager.getLanguageCode()), code, code, false);
    }

    public void loadLanguages() {
        languages = paramsProvider.getLanguages();
    }

    public List<SupportedLanguage> getLanguages() {
        return languages;
    }

    /** The version of the app language's strings held. */
    public int getLanguagesVersion() {
        return languageManager.getStringsVersion(languageManager.getLanguageCode());
    }

    public String getAppVersion() {
        return dataManager.getAppVersion();
    }

    // ---- automatic parking (zazti) and its Bluetooth ----

    /** The server offers automatic parking at all (the account may still not be allowed it). */
    public boolean isZaztiServiceEnabled() {
        return paramsProvider.getParamBoolean("ZaztiAutomati_IsEnabled", false);
    }

    public boolean isZaztiOn() {
        return sharedPrefManager.isZaztiActive();
    }

    public void setZaztiOn(boolean on) {
        sharedPrefManager.setZaztiActive(on);
    }

    /** Automatic parking stops and forgets its parking. */
    public void stopZazti() {
        zaztiEntryPoint.reset();
    }

    /** The car's Bluetooth can serve automatic parking: the server offers it and the phone has Bluetooth. */
    public boolean isZaztiBluetoothAvailable() {
        return dataManager.isBluetoothEnabled() && bluetoothManager.isBluetoothSupported();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothManager.getBluetoothState().getValue() == BluetoothState.On.INSTANCE;
    }

    public boolean hasSelectedBluetoothDevice() {
        Set<PBluetoothDevice> devices = bluetoothManager.getChosenDevices().getValue();
        return devices != null && !devices.isEmpty();
    }

    /** The chosen devices' names, comma separated. */
    public String getSelectedBluetoothDeviceName() {
        List<String> names = new ArrayList<>();
        Set<PBluetoothDevice> devices = bluetoothManager.getChosenDevices().getValue();
        for (PBluetoothDevice device : devices != null ? devices : new java.util.HashSet<PBluetoothDevice>()) {
            names.add(device.getName());
        }
        return TextUtils.join(", ", names);
    }

    /** A car device is chosen and the phone's Bluetooth is on. */
    public boolean isBluetoothSetupDone() {
        return hasSelectedBluetoothDevice() && isBluetoothEnabled();
    }

    /** The Bluetooth row: asks for the missing permissions, else to turn Bluetooth on, else redraws the row. */
    public void onBluetoothRowClick() {
        if (!PermissionUtils.hasPermissions(application)) {
            permissionRequest.setValue(PermissionUtils.getBluetoothPermissions().toArray(new String[0]));
        } else if (!isBluetoothEnabled()) {
            bluetoothEnableRequest.call();
        } else {
            bluetoothRefresh.call();
        }
    }

    // ---- iParked ----

    public boolean isIParkedAllowed() {
        return iParkedManager.isIParkedAllowed();
    }

    public IParkedScheduleState getIParkedScheduleState() {
        return iParkedManager.getScheduleState();
    }

    public void setIParkedScheduleState(IParkedScheduleState state) {
        iParkedManager.setScheduleState(state);
    }

    /** iParked turned on: on working days, unless a schedule is kept already. */
    public void scheduleIParked() {
        if (getIParkedScheduleState() == IParkedScheduleState.OFF) {
            setIParkedScheduleState(IParkedScheduleState.WORKING_DAYS);
        }
    }

    // ---- the switches ----

    /** The server lets a parking go on by itself at its end. */
    public boolean isAutoContinueAllowed() {
        return paramsProvider.getParamBoolean("AutoContinueParking_IsEnabled", false);
    }

    /** The account has a car to park with. */
    public boolean isAutoContinueAvailable() {
        return accountManager.isLoggedIn();
    }

    public boolean isAutoContinueOn() {
        return sharedPrefManager.isAutoContinueParking();
    }

    public boolean isParkingSoundOn() {
        return sharedPrefManager.isParkingSoundOn();
    }

    public boolean isMarketingUpdatesOn() {
        PangoAccount held = accountManager.getAccount();
        return held != null && held.isAllowedMarketingEmails();
    }

    /** A switch turned: its setting is kept, the marketing mails' is sent to the server (turned back when refused). */
    public void onSwitchChanged(int switchId, boolean isChecked) {
        if (switchId == R.id.auto_continue_switch) {
            sharedPrefManager.setAutoContinueParking(isChecked);
        } else if (switchId == R.id.parking_sound_switch) {
            sharedPrefManager.setParkingSoundOn(isChecked);
        } else if (switchId == R.id.marketing_switch && isChecked != isMarketingUpdatesOn()) {
            disposables.add(mainRepo.setMarketingEmails(sharedPrefManager.getUserName(), sharedPrefManager.getPassword(),
                            languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()),
                            sharedPrefManager.getPhoneNumber(), sharedPrefManager.getCarNumber(), isChecked)
                    .subscribeOn(Schedulers.io())
                    .subscribe(answer -> {
                        boolean done = answer != null && answer.getResponseType() == MarketingEmails.MarketingEmailsResponseType.OK;
                        PangoAccount held = accountManager.getAccount();
                        if (done && held != null) {
                            held.setAllowedMarketingEmails(isChecked);
                            accountManager.setAccount(held);
                        }
                        marketingUpdates.postValue(done == isChecked);
                    }, error -> {
                        marketingUpdates.postValue(!isChecked);
                        serverErrorEvent.postValue("dialog_server_is_down");
                    }));
        }
    }

    // ---- public transport ----

    /** The public transport terms' page. */
    public String getPtRegistrationUrl() {
        return paramsProvider.getParam("PTRegistration_TermsOfUseUrl");
    }

    /** Forgets the public transport registration under way and reads the account again. */
    public void disconnectPt() {
        ptManager.setRegistrationId(null);
        ptManager.setSessionId(null);
        ptManager.setTransactionId(null);
        ptManager.setPaymentUrl(null);
        loadAccount();
    }

    // ---- support ----

    /** Mails the app's log to the support address. */
    public void shareLogs() {
        PLogger.sendLogByEmail(application, PLogger.getLogContents(), "Logs",
                paramsProvider.getParam("Support_Email"), utils);
    }

    public void removeFlaggedData() {
        sharedPrefManager.clearShownFlags();
    }

    public MutableLiveData<Boolean> getParkingActive() {
        return parkingActive;
    }

    public MutableLiveData<Boolean> getTracking() {
        return tracking;
    }

    public MutableLiveData<Boolean> getMarketingUpdates() {
        return marketingUpdates;
    }

    public SingleLiveEvent<RouterEnum> getRoute() {
        return routerEvents;
    }

    public LiveData<BluetoothState> getBluetoothState() {
        return bluetoothManager.getBluetoothState();
    }

    public LiveData<Set<PBluetoothDevice>> getBluetoothDevices() {
        return bluetoothManager.getChosenDevices();
    }

    public SingleLiveEvent<Void> getBluetoothRefresh() {
        return bluetoothRefresh;
    }

    public SingleLiveEvent<Void> getBluetoothEnableRequest() {
        return bluetoothEnableRequest;
    }

    public SingleLiveEvent<String[]> getPermissionRequest() {
        return permissionRequest;
    }
}
