package com.talberel.pangoandroid.vm;

import android.app.Application;

import com.talberel.pangoandroid.adapters.LanguagesAdapter;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.SupportedLanguage;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.controllers.SendChangeLanguageController;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepository;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The languages screen's view model: the server's languages with the app's one marked, and the
 * change of language. A logged-in user's change is told to the server first (its texts and messages
 * to the user follow the account's language); the language becomes the app's once the server agrees.
 */
public class LanguageVM extends PBaseVM {

    private static final String TAG = LanguageVM.class.getSimpleName();

    private final SendChangeLanguageController sendChangeLanguageController;
    private final ConfigResourcesRepository configResourcesRepository;
    private final SingleLiveEvent<Boolean> languageChanged = new SingleLiveEvent<>();

    @Inject
    public LanguageVM(Application application, MainRepo mainRepo, LanguageManager languageManager,
                      SharedPrefManager sharedPrefManager, DataManager dataManager, ParamsProvider paramsProvider,
                      StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                      FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils,
                      SendChangeLanguageController sendChangeLanguageController,
                      ConfigResourcesRepository configResourcesRepository) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.sendChangeLanguageController = sendChangeLanguageController;
        this.configResourcesRepository = configResourcesRepository;
    }

    /** The server's languages, the app's one marked. */
    public List<LanguagesAdapter.UiItem> getLanguageItems() {
        List<LanguagesAdapter.UiItem> items = new ArrayList<>();
        for (SupportedLanguage language : paramsProvider.getLanguages()) {
            items.add(new LanguagesAdapter.UiItem(language, isCurrent(language)));
        }
        return items;
    }

    private boolean isCurrent(SupportedLanguage language) {
        return languageManager.getLanguageShortcut().equals(language.getCode());
    }

    /** Makes the language the app's: told to the server first when the user is logged in. */
    public void selectLanguage(SupportedLanguage language) {
        if (isCurrent(language)) {
            return;
        }
        if (!accountManager.isLoggedIn()) {
            apply(language);
            return;
        }
        loadingEvent.setValue(true);
        disposables.add(sendChangeLanguageController.sendChangeLanguage(sharedPrefManager.getUserName(),
                        sharedPrefManager.getPassword(), String.valueOf(accountManager.getAccountId()),
                        sharedPrefManager.getPhoneNumber(), sharedPrefManager.getCarNumber(), language.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loadingEvent.setValue(false);
                    if (answer.getAnswerCode() == 1) {
                        apply(language);
                    } else {
                        PLogger.log(TAG, "the server refused the language " + language.getCode());
                        serverErrorEvent.setValue("dialog_server_error");
                    }
                }, error -> {
                    loadingEvent.setValue(false);
                    serverErrorEvent.setValue("dialog_server_is_down");
                }));
    }

    private void apply(SupportedLanguage language) {
        languageManager.setCurrentLanguage(new LanguageManager.Language(Integer.parseInt(language.getId()), language.getCode()));
        sharedPrefManager.setLanguage(language.getCode());
        configResourcesRepository.loadStrings().whenComplete((done, error) -> languageChanged.postValue(true));
    }

    public SingleLiveEvent<Boolean> getLanguageChanged() {
        return languageChanged;
    }
}
