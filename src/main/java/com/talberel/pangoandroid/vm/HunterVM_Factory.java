/*
 * Builds HunterVM instances for Dagger from fourteen javax.inject Providers, one for each HunterVM
 * constructor parameter. The constructor and the static create method only store the providers,
 * and nothing is resolved or checked at that point. Each get() call asks every provider for a
 * value, in the same order as HunterVM's constructor parameters, and returns a brand-new HunterVM.
 * Nothing here caches the result, so a caller that needs one shared view model must keep it
 * itself.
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
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.repos.MainRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so this class can be used wherever a Provider<HunterVM> is
 * expected, including being wrapped by other providers.
 */
public final class HunterVM_Factory implements Factory<HunterVM> {
  /**
   * The fields are final and are held for the factory's whole life, so any scoping a provider
   * applies carries through to every HunterVM built here, whether that provider returns fresh or
   * shared instances.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MainRepo> mainRepoProvider;

  private final Provider<PLocationManager> locationManagerProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<ParamsProvider> paramsProvider;

  private final Provider<StringsProvider> stringsProvider;

  private final Provider<PFirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<FuellingDataManager> fuellingDataManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<IUtils> utilsProvider;

  private final Provider<PApi> apiServiceProvider;

  /**
   * Keeps the providers as given, without calling them or checking for null. A null provider only
   * shows up as a NullPointerException when get() dereferences it.
   */
  public HunterVM_Factory(
      Provider<Application> applicationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<PLocationManager> locationManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<PFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<IUtils> utilsProvider,
      Provider<PApi> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.paramsProvider = paramsProvider;
    this.stringsProvider = stringsProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.fuellingDataManagerProvider = fuellingDataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.utilsProvider = utilsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public HunterVM get() {
    // The provider calls are evaluated left to right at call time, so a provider that throws stops
    // construction before HunterVM's constructor runs. If HunterVM's parameter list changes, this
    // argument order must change with it.
    return new HunterVM(
        applicationProvider.get(),
        sharedPrefManagerProvider.get(),
        dataManagerProvider.get(),
        mainRepoProvider.get(),
        locationManagerProvider.get(),
        languageManagerProvider.get(),
        networkUtilsProvider.get(),
        paramsProvider.get(),
        stringsProvider.get(),
        firebaseAnalyticsProvider.get(),
        fuellingDataManagerProvider.get(),
        accountManagerProvider.get(),
        utilsProvider.get(),
        apiServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same fourteen providers in the same order.
   * It adds no caching, so two calls give two independent factories that share only the providers
   * passed in.
   */
  public static HunterVM_Factory create(
      Provider<Application> applicationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<PLocationManager> locationManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<PFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<IUtils> utilsProvider,
      Provider<PApi> apiServiceProvider) {
    return new HunterVM_Factory(
        applicationProvider,
        sharedPrefManagerProvider,
        dataManagerProvider,
        mainRepoProvider,
        locationManagerProvider,
        languageManagerProvider,
        networkUtilsProvider,
        paramsProvider,
        stringsProvider,
        firebaseAnalyticsProvider,
        fuellingDataManagerProvider,
        accountManagerProvider,
        utilsProvider,
        apiServiceProvider);
  }
}
