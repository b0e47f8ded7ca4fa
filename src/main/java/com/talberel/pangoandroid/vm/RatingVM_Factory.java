/*
 * Supplies RatingVM instances for Dagger from eleven javax.inject Providers, one for each
 * parameter of RatingVM's @Inject constructor. The constructor and the static create method only
 * keep the providers. Each get() call resolves all eleven and returns a new RatingVM. The argument
 * order in get() follows RatingVM's own parameter list, not the order RatingVM later uses when it
 * calls PBaseVM, so only RatingVM's signature has to be matched here.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Being a Dagger Factory, this class can stand in anywhere a Provider<RatingVM> is needed.
 */
public final class RatingVM_Factory implements Factory<RatingVM> {
  /**
   * The providers are final and kept for the factory's whole life. Each is asked for a value once
   * per get() call, never ahead of time.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<DataManager> DataManagerProvider;

  private final Provider<MainRepo> mainRepoProvider;

  private final Provider<LanguageManager> LanguageManagerProvider;

  private final Provider<ParamsProvider> paramsProvider;

  private final Provider<StringsProvider> stringsProvider;

  private final Provider<PFirebaseAnalytics> FirebaseAnalyticsProvider;

  private final Provider<FuellingDataManager> fuellingDataManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<IUtils> utilsProvider;

  /**
   * Records the providers as passed, without null checks and without calling any of them. A
   * missing binding or a null provider therefore surfaces only when get() runs.
   */
  public RatingVM_Factory(
      Provider<Application> applicationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> DataManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<LanguageManager> LanguageManagerProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<PFirebaseAnalytics> FirebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<IUtils> utilsProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.DataManagerProvider = DataManagerProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.LanguageManagerProvider = LanguageManagerProvider;
    this.paramsProvider = paramsProvider;
    this.stringsProvider = stringsProvider;
    this.FirebaseAnalyticsProvider = FirebaseAnalyticsProvider;
    this.fuellingDataManagerProvider = fuellingDataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public RatingVM get() {
    // Each call yields a separate RatingVM. The SharedPrefManager it receives is whatever
    // sharedPrefManagerProvider returns at that moment, and that is the instance saveRatingOptions
    // will later hand options to. Provider calls run left to right, so a failure partway through
    // means no view model is built.
    return new RatingVM(
        applicationProvider.get(),
        sharedPrefManagerProvider.get(),
        DataManagerProvider.get(),
        mainRepoProvider.get(),
        LanguageManagerProvider.get(),
        paramsProvider.get(),
        stringsProvider.get(),
        FirebaseAnalyticsProvider.get(),
        fuellingDataManagerProvider.get(),
        accountManagerProvider.get(),
        utilsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same eleven providers in the same order. It
   * keeps no state of its own, so each call returns an independent factory.
   */
  public static RatingVM_Factory create(
      Provider<Application> applicationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> DataManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<LanguageManager> LanguageManagerProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<PFirebaseAnalytics> FirebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<IUtils> utilsProvider) {
    return new RatingVM_Factory(
        applicationProvider,
        sharedPrefManagerProvider,
        DataManagerProvider,
        mainRepoProvider,
        LanguageManagerProvider,
        paramsProvider,
        stringsProvider,
        FirebaseAnalyticsProvider,
        fuellingDataManagerProvider,
        accountManagerProvider,
        utilsProvider);
  }
}
