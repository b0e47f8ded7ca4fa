/*
 * Dagger factory for EmailUpdateVM. It stores twelve providers and, on each get, resolves them in
 * the order of EmailUpdateVM's @Inject constructor and builds a new view model from the results.
 * That constructor has no access modifier and is therefore package-private, so this factory must
 * stay in the same package for the call in get to compile.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;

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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the dependency graph obtains EmailUpdateVM through get rather
 * than by calling the constructor itself.
 */
public final class EmailUpdateVM_Factory implements Factory<EmailUpdateVM> {
  private final Provider<Application> applicationProvider;

  private final Provider<MainRepo> mainRepoProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private final Provider<ParamsProvider> paramsProviderProvider;

  private final Provider<StringsProvider> stringsProviderProvider;

  private final Provider<FuellingDataManager> fuellingDataManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<Utils> utilsProvider;

  /**
   * Only keeps references; no provider is queried until get runs, so building the factory creates
   * no dependency.
   */
  public EmailUpdateVM_Factory(Provider<Application> applicationProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<StringsProvider> stringsProviderProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Utils> utilsProvider) {
    this.applicationProvider = applicationProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.pFirebaseAnalyticsProvider = pFirebaseAnalyticsProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.stringsProviderProvider = stringsProviderProvider;
    this.fuellingDataManagerProvider = fuellingDataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Every call builds a fresh EmailUpdateVM. Its pendingEmail and LiveData state therefore start
   * empty, apart from the account type its constructor sets.
   */
  @Override
  public EmailUpdateVM get() {
    // Arguments are evaluated left to right, so the Application is resolved first and Utils last.
    // If one provider throws, the later ones are never asked and no view model is built.
    return new EmailUpdateVM(applicationProvider.get(), mainRepoProvider.get(), sharedPrefManagerProvider.get(), dataManagerProvider.get(), languageManagerProvider.get(), networkUtilsProvider.get(), pFirebaseAnalyticsProvider.get(), paramsProviderProvider.get(), stringsProviderProvider.get(), fuellingDataManagerProvider.get(), accountManagerProvider.get(), utilsProvider.get());
  }

  /**
   * Static shorthand for the constructor with the same parameters in the same order. It performs
   * no checks, so a null provider only surfaces as a NullPointerException when get dereferences
   * it.
   */
  public static EmailUpdateVM_Factory create(Provider<Application> applicationProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<StringsProvider> stringsProviderProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Utils> utilsProvider) {
    return new EmailUpdateVM_Factory(applicationProvider, mainRepoProvider, sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider, networkUtilsProvider, pFirebaseAnalyticsProvider, paramsProviderProvider, stringsProviderProvider, fuellingDataManagerProvider, accountManagerProvider, utilsProvider);
  }
}
