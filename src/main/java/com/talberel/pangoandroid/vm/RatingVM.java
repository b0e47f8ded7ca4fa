/*
 * A view model built on PBaseVM whose one added operation forwards a RatingOptions value to the
 * SharedPrefManager it was given. Dagger builds it through the @Inject constructor, which passes
 * every dependency on to the base class.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.RatingOptions;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;

import javax.inject.Inject;

public class RatingVM extends PBaseVM {

    /**
     * A second reference to the same SharedPrefManager passed to super, kept so saveRatingOptions
     * can reach it directly.
     */
    private SharedPrefManager mSharedPrefManager;
    @Inject
    public RatingVM(Application application, SharedPrefManager sharedPrefManager, DataManager mDataManager, MainRepo mainRepo, LanguageManager mLanguageManager, ParamsProvider mParams, StringsProvider mStrings, PFirebaseAnalytics mPFirebaseAnalytics, FuellingDataManager fuellingDataManager, AccountManager accountManager, IUtils iUtils) {
        // The superclass takes the same dependencies in a different order (params and strings
        // second and third, main repo ninth), so this call reorders them instead of passing them
        // straight through.
        super(application, mParams, mStrings, sharedPrefManager, mLanguageManager, mDataManager, mPFirebaseAnalytics, fuellingDataManager, mainRepo, accountManager, iUtils);
        mSharedPrefManager = sharedPrefManager;
    }

    /**
     * Passes the options through without checking them, so a null argument reaches
     * setRatingOptions unchanged.
     */
    public void saveRatingOptions(RatingOptions ratingOptions) {
        mSharedPrefManager.setRatingOptions(ratingOptions);
    }

}
