package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.RegistrationCCFragment.CCRegistrationScreenState;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The card registration screen's logic: the server's card page for the login phone and car (the
 * first stage), and once the page reports that it took the card, the server's word on it (the
 * second stage). The screen state says who opened the screen, and goes back with the registered
 * card to the screen, which goes on from there.
 */
public class RegistrationCCVM extends PBaseVM {

    private static final String TAG = RegistrationCCVM.class.getSimpleName();

    private final NetworkUtils networkUtils;

    /** The card page's address, null until the server gave one. */
    private final MutableLiveData<String> cardPageUrl = new MutableLiveData<>();
    /** The server confirmed the card: the screen goes on as its state says. */
    private final SingleLiveEvent<CCRegistrationScreenState> cardRegistered = new SingleLiveEvent<>();

    private CCRegistrationScreenState screenState = CCRegistrationScreenState.REGISTRATION;

    @Inject
    public RegistrationCCVM(Application application, MainRepo mainRepo, LanguageManager languageManager,
                            SharedPrefManager sharedPrefManager, DataManager dataManager, NetworkUtils networkUtils,
                            ParamsProvider paramsProvider, StringsProvider stringsProvider,
                            PFirebaseAnalytics firebaseAnalytics, FuellingDataManager fuellingDataManager,
                            AccountManager accountManager, Utils utils) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.networkUtils = networkUtils;
    }

    /** Asks the server for its card page; an account whose card cannot be registered gets the server's text. */
    public void openCardPage(CCRegistrationScreenState state) {
        screenState = state;
        cardPageUrl.setValue(null);
        errorEvent.setValue(null);
        loadingEvent.setValue(true);
        disposables.add(mainRepo.creditCardStageOne(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()), getPhoneNumber(),
                        getLoginCarNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loadingEvent.setValue(false);
                    if (page.getResponseType() == CCUpdateUrl.CCUpdateUrlResponseType.OK && !TextUtils.isEmpty(page.getUrl())) {
                        cardPageUrl.setValue(page.getUrl());
                    } else {
                        errorEvent.setValue(stringsProvider.getServerString("CreditCard_CannotUpdate"));
                    }
                }, this::onServerError));
    }

    /**
     * An address the card page went to. One holding "success" is the page's word that it took the
     * card, which the server is asked to confirm; the screen leaves the others to the page.
     */
    public boolean onCardPageAddress(String url) {
        if (url == null || !url.contains("success")) {
            return false;
        }
        loadingEvent.setValue(true);
        disposables.add(mainRepo.creditCardStageTwo(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()), getPhoneNumber(),
                        getLoginCarNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loadingEvent.setValue(false);
                    if (answer.getAnswerCode() == 1) {
                        cardRegistered.setValue(screenState);
                    } else {
                        errorEvent.setValue(answer.getAnswerDetails());
                    }
                }, this::onServerError));
        return true;
    }

    private void onServerError(Throwable error) {
        loadingEvent.setValue(false);
        PLogger.error(TAG, "card registration: " + error.getMessage(), error, null, PLogger.LogService.CRASHLYTICS);
        errorEvent.setValue(stringsProvider.getServerString("AppGeneral_Error"));
    }

    public MutableLiveData<String> getCardPageUrl() {
        return cardPageUrl;
    }

    public SingleLiveEvent<CCRegistrationScreenState> getCardRegistered() {
        return cardRegistered;
    }
}
