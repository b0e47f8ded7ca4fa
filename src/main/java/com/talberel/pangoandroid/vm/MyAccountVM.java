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

    /** The credit card update dialog is not in the build yet: nothing opens. */
    public void updateCreditCard() {
        PLogger.log(TAG, "updateCreditCard: the credit card update dialog is not built");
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
}
