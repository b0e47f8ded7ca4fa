package com.talberel.pangoandroid.vm;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The rates screens: the server's rates of every city zone, listed by city (RatesFragment) and for one city (RatesDetailsFragment). */
public class RateDetailsVM extends PBaseVM {

    private final MutableLiveData<List<CityZoneRateInfo>> rates = new MutableLiveData<>();

    @Inject
    public RateDetailsVM(Application application, SharedPrefManager sharedPrefManager, MainRepo mainRepo,
                         LanguageManager languageManager, DataManager dataManager, ParamsProvider paramsProvider,
                         StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                         FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
    }

    /** Asks the server for the rates in the app's language; without an answer the list stays as it was. */
    public void loadRates() {
        loadingEvent.setValue(true);
        disposables.add(mainRepo.getCityZoneRates(languageManager.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    loadingEvent.setValue(false);
                    rates.setValue(list);
                }, error -> {
                    loadingEvent.setValue(false);
                    serverErrorEvent.setValue("dialog_server_is_down");
                }));
    }

    public MutableLiveData<List<CityZoneRateInfo>> getRates() {
        return rates;
    }

    /** The first rate of each city, in the server's order: one row per city. */
    public static List<CityZoneRateInfo> cities(List<CityZoneRateInfo> rates) {
        List<CityZoneRateInfo> cities = new ArrayList<>();
        for (CityZoneRateInfo rate : rates) {
            boolean listed = false;
            for (CityZoneRateInfo city : cities) {
                listed |= city.getCityId() == rate.getCityId();
            }
            if (!listed) {
                cities.add(rate);
            }
        }
        return cities;
    }

    /** The city's zones' rates. */
    public static List<CityZoneRateInfo> ratesOfCity(List<CityZoneRateInfo> rates, int cityId) {
        List<CityZoneRateInfo> zones = new ArrayList<>();
        for (CityZoneRateInfo rate : rates) {
            if (rate.getCityId() == cityId) {
                zones.add(rate);
            }
        }
        return zones;
    }
}
