package com.talberel.pangoandroid.vm;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The extra services' screen: the account's registration status and the price it costs, and
 * joining the service (the answer shown in a dialog; joined or already joined marks the account
 * registered).
 */
public class GeneralVM extends PBaseVM {

    private final RegisterToPangoExtraController registerToPangoExtraController;

    private final MutableLiveData<Boolean> extraRegistered = new MutableLiveData<>();

    @Inject
    public GeneralVM(Application application, MainRepo mainRepo, SharedPrefManager sharedPrefManager,
                     DataManager dataManager, LanguageManager languageManager, ParamsProvider paramsProvider,
                     StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                     FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils,
                     RegisterToPangoExtraController registerToPangoExtraController) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.registerToPangoExtraController = registerToPangoExtraController;
    }

    public PangoAccount.ExtraRegistrationStatus getExtraRegistrationStatus() {
        PangoAccount account = accountManager.getAccount();
        return account == null ? null : account.getExtraRegistrationStatus();
    }

    /** The price per car the account would pay for the service, as the server gave it. */
    public String getExtraStatusInfo() {
        PangoAccount account = accountManager.getAccount();
        return account == null || account.getExtraPricePerCar() == null ? "" : account.getExtraPricePerCar();
    }

    /** Joins the extra services for the login phone and car; the answer comes back as a dialog. */
    public void registerToExtra() {
        compositeDisposable.add(registerToPangoExtraController.registerToPangoExtra(sharedPrefManager.getUserName(),
                sharedPrefManager.getPassword(), sharedPrefManager.getLoginPhone(), sharedPrefManager.getLoginCarNumber(),
                String.valueOf(accountManager.getAccountId()), languageManager.getLanguageCode(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PangoExtraReg>() {
                    @Override
                    protected void onStart() {
                        loadingEvent.setValue(true);
                    }

                    @Override
                    public void onSuccess(PangoExtraReg reg) {
                        loadingEvent.setValue(false);
                        PangoExtraReg.PangoExtraRegResponseType type = reg.getResponseType();
                        if (type == PangoExtraReg.PangoExtraRegResponseType.Success
                                || type == PangoExtraReg.PangoExtraRegResponseType.AlreadyRegistred) {
                            PangoAccount account = accountManager.getAccount();
                            if (account != null) {
                                account.setExtraRegistrationStatus(PangoAccount.ExtraRegistrationStatus.Registered);
                                accountManager.setAccount(account);
                            }
                            extraRegistered.setValue(true);
                        } else {
                            dialogEvent.setValue(new DialogData("dialog_extra_registration",
                                    stringsProvider.getServerString("AppGeneral_Error"), "",
                                    stringsProvider.getServerString("AppGeneral_OkAction"), "",
                                    false, false, false, false, 0, 0, 0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingEvent.setValue(false);
                        serverErrorEvent.setValue("dialog_server_is_down");
                    }
                }));
    }

    public MutableLiveData<Boolean> getExtraRegistered() {
        return extraRegistered;
    }

    // The country the app runs for (the dynamic location tutorial's icon is chosen by it).
    public String getCountryCode() {
        return paramsProvider.getParamString("CountryCode");
    }
}
