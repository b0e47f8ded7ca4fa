/*
 * Backs the screen that changes the account's contact e-mail. submitEmail closes the screen at
 * once for an unchanged address. Otherwise it checks the address for emptiness and against a
 * remotely configured regex, remembers it in pendingEmail and sends it through MainRepo with the
 * stored credentials. Answer code "1" finishes the screen, and "321" opens an ownership dialog
 * whose positive button resends pendingEmail as verified and whose negative button finishes. Any
 * other code shows a generic error dialog. The loading, dialog and server-error events are
 * inherited.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class EmailUpdateVM extends PBaseVM {

    /**
     * Holds the last validation failure, tagged with the EMAIL field type.
     */
    private MutableLiveData<ErrorEntity> errorEntityLiveData = new MutableLiveData<>();
    /**
     * Set once in the constructor from the account manager and never updated afterwards by this
     * class.
     */
    private MutableLiveData<AccountType> accountTypeLiveData = new MutableLiveData<>();

    /** Told once the screen is done: the e-mail was saved, unchanged, or the user gave up. */
    private final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * Last address that passed validation, which onDialogPositiveAction resends. It is set by
     * submitEmail before any request goes out, so it is set by the time the ownership dialog
     * appears.
     */
    private String pendingEmail;

    @Inject
    EmailUpdateVM(Application app, MainRepo mainRepo, SharedPrefManager sharedPrefManager, DataManager dataManager, LanguageManager languageManager, NetworkUtils networkUtils, PFirebaseAnalytics pFirebaseAnalytics, ParamsProvider paramsProvider, StringsProvider stringsProvider, FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils) {
        super(app, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager, pFirebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        // LiveData.setValue must run on the main thread, so this view model has to be constructed
        // there.
        accountTypeLiveData.setValue(this.accountManager.getAccountType());
    }

    /**
     * Validating if the format of the entered email matches
     * with the regex from the "EmailValidationRegex" param.
     *
     * @param email The email to check the format for.
     * @return {@code true} if the format matches, {@code false} otherwise.
     */
    private boolean isValidEmailFormat(String email) {
        String emailRegex = this.paramsProvider.getParamString("EmailValidationRegex");
        // With no regex configured, every non-empty address is rejected as badly formatted, so no
        // update request can be sent.
        if (emailRegex == null) {
            return false;
        }

        Pattern pattern = Pattern.compile(emailRegex);
        return pattern.matcher(email).matches();
    }

    /**
     * Validating the entered email:
     * <ul>
     *     <li>Check if field is empty.</li>
     *     <li>Check if email has a valid format.</li>
     * </ul>
     * On failure the matching error is posted.
     *
     * @param email The email to validate.
     * @return {@code true} if the email is valid, {@code false} otherwise.
     */
    private boolean validateEmail(String email) {
        boolean isEmailValid = false;
        ErrorEntity errorEntity;

        // TextUtils.isEmpty treats null and the empty string alike, so a null address is reported
        // as a required field and never reaches the matcher.
        if (TextUtils.isEmpty(email)) {
            String message = this.stringsProvider.getServerString("NoCarLoginScreen_ErrorFieldRequred");
            errorEntity = new ErrorEntity(message, EditTextViewFieldType.EMAIL);
            errorEntityLiveData.setValue(errorEntity);
        } else if (!isValidEmailFormat(email)) {
            String message = this.stringsProvider.getServerString("General_ErrorInvalidEmail");
            errorEntity = new ErrorEntity(message, EditTextViewFieldType.EMAIL);
            errorEntityLiveData.setValue(errorEntity);
        } else {
            isEmailValid = true;
        }

        return isEmailValid;
    }

    private void sendEmailUpdateRequest(String email, boolean isOwnershipVerified) {
        // The request runs on the IO scheduler and reports back on the main thread, which the
        // setValue calls below require. isOwnershipVerified is false on the first attempt and true
        // after the user confirms the ownership dialog.
        compositeDisposable.add(mainRepo.updateEmail(sharedPrefManager.getUserName(), sharedPrefManager.getPassword(), languageManager.getLanguageCode(),
                String.valueOf(accountManager.getAccountId()), dataManager.getDeviceId(), dataManager.getAppVersion(), email, isOwnershipVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Results<EmailUpdateControllerResponse>>() {
                    @Override
                    public void onSuccess(Results<EmailUpdateControllerResponse> response) {
                        // Loading is cleared before the answer is read. When the response or its
                        // answer is null, nothing else is posted and the user stays on the screen.
                        loadingEvent.setValue(false);
                        if (response != null && response.getResults().getTblAnswer() != null) {
                            switch (response.getResults().getTblAnswer().getAnswerCode()) {
                                case "1": // Success.
                                    finishLiveData.setValue(true);
                                    break;

                                case "321": // Email ownership verification.
                                    // onDialogPositiveAction and onDialogNegativeAction match on
                                    // this dialog key, so it must stay equal to the literal used
                                    // there.
                                    DialogData dialogData = new DialogData("dialog_email_ownership_verification",
                                            stringsProvider.getServerString("EmailUpdate_Dialog_ConfirmMail"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            stringsProvider.getServerString("AppGeneral_CancelAction"),
                                            false, false, false, true, 0, 0, 0);
                                    dialogEvent.setValue(dialogData);
                                    break;

                                default:
                                    // No dialog callback in this class reacts to this key, so
                                    // closing the dialog leaves the user on the screen to try
                                    // again.
                                    DialogData dialogData2 = new DialogData("dialog_email_error",
                                            stringsProvider.getServerString("AppGeneral_Error"),
                                            "",
                                            stringsProvider.getServerString("AppGeneral_OkAction"),
                                            "",
                                            false, false, false, false, 0, 0, 0);
                                    dialogEvent.setValue(dialogData2);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error raised by the request lands here and is reported through the
                        // generic server-down dialog key.
                        serverErrorEvent.setValue("dialog_server_is_down");
                        loadingEvent.setValue(false);
                    }

                    @Override
                    protected void onStart() {
                        // Runs when the observer is subscribed, before the request completes, so
                        // loading shows for the whole round trip.
                        loadingEvent.setValue(true);
                    }
                })
        );
    }

    public void submitEmail(String bmNewEmail) {
        // TextUtils.equals is null-safe. Resubmitting the current address, or submitting null when
        // no e-mail is on file, closes the screen without validation or a network call.
        if (TextUtils.equals(getCurrentEmail(), bmNewEmail)) { // Current email is the same as the new one.
            finishLiveData.setValue(true);
            return;
        }

        // On failure validateEmail has already posted the error, so nothing more is done here.
        if (validateEmail(bmNewEmail)) {
            pendingEmail = bmNewEmail;
            sendEmailUpdateRequest(bmNewEmail, false);
        }
    }

    public void onDialogPositiveAction(String dialogKey) {
        if ("dialog_email_ownership_verification".equals(dialogKey)) {
            // Second attempt for the same address, now flagged as ownership verified.
            sendEmailUpdateRequest(pendingEmail, true);
        }
    }

    public void onDialogNegativeAction(String dialogKey) {
        if ("dialog_email_ownership_verification".equals(dialogKey)) {
            // Declining ownership verification ends the screen without saving the new address.
            finishLiveData.setValue(true);
        }
    }

    public void onDialogCancelAction(String dialogKey) {
    }

    public void onDialogDismissAction(String dialogKey) {
    }

    public String getBusinessNickname() {
        // Read from the account on each call, so the value follows whatever account the manager
        // currently holds.
        return accountManager.getAccount().getBusinessNicknameName();
    }

    public String getCurrentEmail() {
        return accountManager.getAccount().getContactEmail();
    }

    public SingleLiveEvent<Boolean> getFinishLiveData() {
        return finishLiveData;
    }

    public MutableLiveData<ErrorEntity> getErrorEntityLiveData() {
        return errorEntityLiveData;
    }

    public MutableLiveData<AccountType> getAccountTypeLiveData() {
        return accountTypeLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Clears the last validation error so no stale error remains in the LiveData.
        errorEntityLiveData.setValue(null);
    }
}
