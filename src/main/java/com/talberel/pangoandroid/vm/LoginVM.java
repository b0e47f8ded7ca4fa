package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.LanguagesAdapter;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.entities.ServerEnvironment;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.entities.SupportedLanguage;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LoginManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.account.AccountRepository;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepository;
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The login screens' logic: the phone and car number checked and sent to the server (the
 * registration's first stage, which sends the SMS code and starts the login in LoginManager), the
 * server's refusal shown on the phone field, the SMS code checked (CodeFragment) and the account
 * read and kept, the app's language chosen from the server's list, and the server environment kept
 * for the next start.
 */
public class LoginVM extends PBaseVM {

    private static final String TAG = LoginVM.class.getSimpleName();
    static final String REGISTRATION_PATH = "PangoAPI/Registration/RegisterStageOne";
    /** The server's string for an SMS code it refused. */
    static final String SMS_CODE_WRONG = "Login_SmsCodeWrong";

    private final NetworkUtils networkUtils;
    private final LoginManager loginManager;
    private final AccountRepository accountRepository;
    private final ConfigResourcesRepository configResourcesRepository;

    private final MutableLiveData<ErrorEntity> errorLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<EditTextViewFieldType> focusFieldLiveData = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> languageChangedLiveData = new SingleLiveEvent<>();
    /** The SMS code is on its way: the code screen opens. */
    private final SingleLiveEvent<Boolean> smsCodeSentEvent = new SingleLiveEvent<>();
    /** The code screen's refusal (a wrong code, or the server's answer to the next steps). */
    private final MutableLiveData<String> smsErrorLiveData = new MutableLiveData<>();
    /** The no-car login screen opens. */
    private final SingleLiveEvent<Boolean> noCarLoginEvent = new SingleLiveEvent<>();
    /** The no-car login took the new car: its screen closes. */
    private final SingleLiveEvent<Boolean> loginSucceeded = new SingleLiveEvent<>();
    /** The account is read and kept: the user is logged in. */
    private final SingleLiveEvent<Boolean> loggedInEvent = new SingleLiveEvent<>();

    private String phoneNumber;
    private String carNumber;
    private boolean shouldRefreshAccountIfTokenExpired;
    /** False while a no-car login (a new login car for the account) is under way. */
    private boolean hasCar = true;
    private String validationToken;
    private String newLoginCar;

    @Inject
    public LoginVM(Application application, MainRepo mainRepo, LanguageManager languageManager,
                   SharedPrefManager sharedPrefManager, DataManager dataManager, NetworkUtils networkUtils,
                   ParamsProvider paramsProvider, StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                   FuellingDataManager fuellingDataManager, AccountManager accountManager, IUtils utils,
                   LoginManager loginManager, AccountRepository accountRepository,
                   ConfigResourcesRepository configResourcesRepository) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.networkUtils = networkUtils;
        this.loginManager = loginManager;
        this.accountRepository = accountRepository;
        this.configResourcesRepository = configResourcesRepository;
    }

    /**
     * Checks both fields (a refused one gets the server's message and the focus), then sends them.
     * The server's answer starts the login (its SMS code is on the way, the phone and car are kept
     * for the code screen) or is refused with the server's message on the phone field.
     */
    public void login(String phone, String car) {
        startLogin(phone, car, "", smsCodeSentEvent);
    }

    // The registration screen (RegistrationFragment) sends the e-mail too; once its
    // first stage is taken, the card registration follows (and then the SMS code).
    private final SingleLiveEvent<Boolean> registeredEvent = new SingleLiveEvent<>();

    public void register(String phone, String car, String email) {
        startLogin(phone, car, email, registeredEvent);
    }

    public SingleLiveEvent<Boolean> getRegisteredEvent() {
        return registeredEvent;
    }

    private void startLogin(String phone, String car, String email, SingleLiveEvent<Boolean> started) {
        phoneNumber = phone;
        carNumber = car;
        EditTextViewFieldType refused = checkFields(phone, car);
        if (refused != EditTextViewFieldType.NONE) {
            focusFieldLiveData.setValue(refused);
            return;
        }
        loadingLiveData.setValue(true);
        disposables.add(mainRepo.registerStageOne(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), phone, car, email, false, "", "", "", false, REGISTRATION_PATH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loadingLiveData.setValue(false);
                    if (answer.getResponseType() == RegStage1.RegStage1ResponseType.Ok) {
                        loginManager.onLoginStarted(phone, car, answer.getAccountId());
                        sharedPrefManager.setLoginDetails(phone, car);
                        started.setValue(true);
                    } else {
                        errorLiveData.setValue(new ErrorEntity(answer.getAnswerDetails(), EditTextViewFieldType.PHONE));
                    }
                }, this::onServerError));
    }

    /**
     * The phone must be a mobile number (its length, digits only, the mobile prefix) and the car
     * number a valid one (by the server's number format once it is known); each refusal shows the
     * server's message on its field. Returns the first refused field, NONE when both pass.
     */
    EditTextViewFieldType checkFields(String phone, String car) {
        EditTextViewFieldType refused = EditTextViewFieldType.NONE;
        String phoneError = null;
        if (phone == null || phone.length() < application.getResources().getInteger(R.integer.phone_number_min_length)
                || phone.length() > application.getResources().getInteger(R.integer.phone_number_max_length)
                || !phone.matches("[0-9]+")) {
            phoneError = stringsProvider.getServerString("GeneralError_InvalidPhone");
        } else if (!phone.startsWith(application.getString(R.string.phone_number_prefix))) {
            phoneError = stringsProvider.getServerString("General_ErrorInvalidPhoneStart");
        }
        if (phoneError != null) {
            errorLiveData.setValue(new ErrorEntity(phoneError, EditTextViewFieldType.PHONE));
            refused = EditTextViewFieldType.PHONE;
        }
        if (checkCar(car) != EditTextViewFieldType.NONE && refused == EditTextViewFieldType.NONE) {
            refused = EditTextViewFieldType.CAR;
        }
        return refused;
    }

    private EditTextViewFieldType checkCar(String car) {
        if (TextUtils.isEmpty(car) || (CarNumberHelper.isConfigured() && !CarNumberHelper.isValid(car))) {
            errorLiveData.setValue(new ErrorEntity(stringsProvider.getServerString("General_CarNum_ValidationMessage"),
                    EditTextViewFieldType.CAR));
            return EditTextViewFieldType.CAR;
        }
        return EditTextViewFieldType.NONE;
    }

    /**
     * The code the user got by SMS: checked by the server, then the registration's second stage and
     * the account's details; the account is kept (the user is logged in) with the credentials the
     * server took for it. A wrong code is refused with the server's message, as is a refused next
     * step.
     */
    public void validateSmsCode(String code) {
        LoginManager.LoginState.InProgress login = loginManager.getLoginInProgress();
        if (login == null) {
            return;
        }
        smsErrorLiveData.setValue(null);
        loadingLiveData.setValue(true);
        int langId = languageManager.getLanguageCode();
        String userName = networkUtils.getUserName();
        String password = networkUtils.getPassword();
        disposables.add(mainRepo.validateSms(langId, code, login.getPhoneNumber(), login.getCarNumber())
                .flatMap(result -> {
                    if (result != SmsValidationResult.OK) {
                        throw new LoginRefused(stringsProvider.getServerString(SMS_CODE_WRONG));
                    }
                    return mainRepo.registerStageTwo(userName, password, langId, login.getPhoneNumber(),
                            login.getCarNumber(), "", login.getAccountId(), "");
                })
                .flatMap(stageTwo -> {
                    if (stageTwo.getResponseType() != RegStage2.RegStage2ResponseType.Ok) {
                        throw new LoginRefused(stageTwo.getAnswerDetails());
                    }
                    return mainRepo.getAccountDetails(userName, password, langId, String.valueOf(login.getAccountId()),
                            login.getPhoneNumber(), login.getCarNumber(), sharedPrefManager.getUdid());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> {
                    loadingLiveData.setValue(false);
                    if (account.getLoginResponse() != PangoAccount.LoginAttemptResponse.Success) {
                        smsErrorLiveData.setValue(stringsProvider.getServerString(SMS_CODE_WRONG));
                        return;
                    }
                    accountManager.setAccount(account);
                    sharedPrefManager.setUserCredentials(userName, password);
                    loginManager.onLoggedIn(account.getId());
                    loggedInEvent.setValue(true);
                }, error -> {
                    if (error instanceof LoginRefused) {
                        loadingLiveData.setValue(false);
                        smsErrorLiveData.setValue(error.getMessage());
                    } else {
                        onServerError(error);
                    }
                }));
    }

    private void onServerError(Throwable error) {
        loadingLiveData.setValue(false);
        PLogger.error(TAG, "login: " + error.getMessage(), error, null, PLogger.LogService.CRASHLYTICS);
        serverErrorEvent.setValue("dialog_server_is_down");
    }

    /** A step of the login the server refused, with its message. */
    private static final class LoginRefused extends RuntimeException {
        LoginRefused(String message) {
            super(message);
        }
    }

    /**
     * A login waits for its SMS code (the app was sent back to it, or restarted before the code
     * came): the code screen opens for the login under way, or the kept phone and car are sent
     * again for a new code.
     */
    public void resumeSmsValidation() {
        if (loginManager.getLoginInProgress() != null) {
            smsCodeSentEvent.setValue(true);
        } else if (!TextUtils.isEmpty(sharedPrefManager.getLoginPhone()) && !TextUtils.isEmpty(sharedPrefManager.getLoginCarNumber())) {
            login(sharedPrefManager.getLoginPhone(), sharedPrefManager.getLoginCarNumber());
        }
    }

    /** No-car login: the no-car login screen opens for the kept phone and (removed) login car. */
    public void loginWithoutCar() {
        noCarLoginEvent.setValue(true);
    }

    public String getKeptPhone() {
        return TextUtils.isEmpty(sharedPrefManager.getLoginPhone()) ? "" : sharedPrefManager.getLoginPhone();
    }

    public String getKeptCar() {
        return TextUtils.isEmpty(sharedPrefManager.getLoginCarNumber()) ? "" : sharedPrefManager.getLoginCarNumber();
    }

    public void setHasCar(boolean hasCar) {
        this.hasCar = hasCar;
    }

    /**
     * The no-car login (the account's login car was removed): the new car is checked, the server
     * gives a token for the account and takes the new login car with it; the account is read again
     * for the new car. A refusal shows the server's message on the car field.
     */
    public void submitCarNumber(String newCar) {
        if (checkCar(newCar) != EditTextViewFieldType.NONE) {
            focusFieldLiveData.setValue(EditTextViewFieldType.CAR);
            return;
        }
        loadingLiveData.setValue(true);
        String accountId = String.valueOf(accountManager.getAccountId());
        disposables.add(mainRepo.reLoginStageOne(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), accountId, phoneNumber, carNumber)
                .flatMap(token -> {
                    validationToken = token.getValidationToken();
                    return reLoginStageTwo(newCar, "", false);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> onReLoginAnswer(answer, newCar), this::onServerError));
    }

    private io.reactivex.Single<com.talberel.pangoandroid.network.responses.GeneralAnswerResponse> reLoginStageTwo(
            String newCar, String validationTokenId, boolean ownershipVerification) {
        return mainRepo.reLoginStageTwo(networkUtils.getUserName(), networkUtils.getPassword(),
                languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()), phoneNumber, carNumber,
                newCar, validationToken, validationTokenId, ownershipVerification);
    }

    private void onReLoginAnswer(com.talberel.pangoandroid.network.responses.GeneralAnswerResponse answer, String newCar) {
        loadingLiveData.setValue(false);
        if (answer.getAnswerCode() != 1) {
            errorLiveData.setValue(new ErrorEntity(answer.getAnswerDetails(), EditTextViewFieldType.CAR));
            return;
        }
        newLoginCar = newCar;
        sharedPrefManager.setLoginDetails(phoneNumber, newCar);
        hasCar = true;
        accountRepository.refreshAccount(phoneNumber, null);
        loginSucceeded.setValue(true);
    }

    /** The car's owner approved the new login car (the record the server sent): the login goes on with that approval. */
    public void onCarNumberApproved(String recordId) {
        if (validationToken == null || newLoginCar == null) {
            return;
        }
        String newCar = newLoginCar;
        disposables.add(reLoginStageTwo(newCar, recordId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> onReLoginAnswer(answer, newCar), this::onServerError));
    }

    /** The car's owner refused: the no-car login stops where it is. */
    public void onCarNumberCanceled(String recordId) {
        loadingLiveData.setValue(false);
        validationToken = null;
    }

    /** The user left the no-car login screen. */
    public void cancelNoCarLogin() {
        validationToken = null;
        hasCar = true;
    }

    /** A phone is kept from an earlier login but no car: the login can go on without one. */
    public boolean isNoCarLoginAvailable() {
        return !TextUtils.isEmpty(sharedPrefManager.getLoginPhone()) && TextUtils.isEmpty(sharedPrefManager.getLoginCarNumber());
    }

    /** Reads the account again for the stored login phone. */
    public void refreshAccount() {
        accountRepository.refreshAccount(sharedPrefManager.getLoginPhone(), null);
    }

    public void onScreenCreated() {
        PLogger.info(TAG, "login screen, refresh if token expired: " + shouldRefreshAccountIfTokenExpired, null, null,
                PLogger.LogService.THIRD_PARTY_LOG);
    }

    /** The server's languages, the current one marked. */
    public List<LanguagesAdapter.UiItem> getLanguageItems() {
        List<LanguagesAdapter.UiItem> items = new ArrayList<>();
        SupportedLanguage current = getCurrentLanguage();
        for (SupportedLanguage language : paramsProvider.getLanguages()) {
            items.add(new LanguagesAdapter.UiItem(language, current != null && current.getCode().equals(language.getCode())));
        }
        return items;
    }

    /** The server's language whose code is the app's current language, null when the server has none such. */
    public SupportedLanguage getCurrentLanguage() {
        String code = languageManager.getLanguageShortcut();
        for (SupportedLanguage language : paramsProvider.getLanguages()) {
            if (code.equals(language.getCode())) {
                return language;
            }
        }
        return null;
    }

    /** Makes the language the app's (kept for the next start); the screen is rebuilt in it once its strings are read. */
    public void selectLanguage(SupportedLanguage language) {
        SupportedLanguage current = getCurrentLanguage();
        if (current != null && current.getCode().equals(language.getCode())) {
            return;
        }
        languageManager.setCurrentLanguage(new LanguageManager.Language(Integer.parseInt(language.getId()), language.getCode()));
        sharedPrefManager.setLanguage(language.getCode());
        configResourcesRepository.loadStrings().whenComplete((done, error) -> languageChangedLiveData.postValue(true));
    }

    public void setServerEnvironment(ServerEnvironment environment) {
        sharedPrefManager.setServerEnvironment(environment);
    }

    public void setShouldRefreshAccountIfTokenExpired(boolean shouldRefreshAccountIfTokenExpired) {
        this.shouldRefreshAccountIfTokenExpired = shouldRefreshAccountIfTokenExpired;
    }

    public MutableLiveData<ErrorEntity> getErrorLiveData() {
        return errorLiveData;
    }

    public SingleLiveEvent<EditTextViewFieldType> getFocusFieldLiveData() {
        return focusFieldLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public SingleLiveEvent<Boolean> getLanguageChangedLiveData() {
        return languageChangedLiveData;
    }

    public SingleLiveEvent<Boolean> getSmsCodeSentEvent() {
        return smsCodeSentEvent;
    }

    public MutableLiveData<String> getSmsErrorLiveData() {
        return smsErrorLiveData;
    }

    public SingleLiveEvent<Boolean> getLoggedInEvent() {
        return loggedInEvent;
    }

    public SingleLiveEvent<Boolean> getNoCarLoginEvent() {
        return noCarLoginEvent;
    }

    public SingleLiveEvent<Boolean> getLoginSucceeded() {
        return loginSucceeded;
    }

    /** The no-car login screen's names for the field errors and the field to focus. */
    public MutableLiveData<ErrorEntity> getError() {
        return errorLiveData;
    }

    public SingleLiveEvent<EditTextViewFieldType> getFieldToFocus() {
        return focusFieldLiveData;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
