package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The contact form: the account's message sent to the service; an empty one is refused before anything is sent. */
public class ContactVM extends PBaseVM {

    private final NetworkUtils networkUtils;

    /** The server took the message: the form closes. */
    private final SingleLiveEvent<Boolean> messageSent = new SingleLiveEvent<>();

    @Inject
    public ContactVM(Application application, ParamsProvider paramsProvider, StringsProvider stringsProvider,
                     SharedPrefManager sharedPrefManager, LanguageManager languageManager, MainRepo mainRepo,
                     NetworkUtils networkUtils, DataManager dataManager, PFirebaseAnalytics firebaseAnalytics,
                     FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.networkUtils = networkUtils;
    }

    public void sendMessage(String message) {
        if (message == null || TextUtils.isEmpty(message.trim())) {
            errorEvent.setValue(stringsProvider.getServerString("ContactUs_EmptyMessage"));
            return;
        }
        errorEvent.setValue(null);
        loadingEvent.setValue(true);
        disposables.add(mainRepo.sendContactUs(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()), getPhoneNumber(),
                        getLoginCarNumber(), message.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loadingEvent.setValue(false);
                    if (answer.getAnswerCode() == 1) {
                        messageSent.setValue(true);
                    } else {
                        errorEvent.setValue(answer.getAnswerDetails());
                    }
                }, error -> {
                    loadingEvent.setValue(false);
                    errorEvent.setValue(stringsProvider.getServerString("AppGeneral_Error"));
                }));
    }

    public SingleLiveEvent<Boolean> getMessageSent() {
        return messageSent;
    }
}
