/*
 * Creates PTRegistrationVM instances for Dagger from nineteen javax.inject Providers. These cover
 * the common application services, five registration use cases, a NetworkUtils and a PTManager.
 * Building the factory, through either the constructor or the static create method, only records
 * the providers. Each get() call takes one value from every provider, in the exact order of
 * PTRegistrationVM's constructor parameters, and returns a new view model. Nothing here caches
 * that view model, so any sharing comes from the providers themselves or from the caller.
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
import com.talberel.pangoandroid.managers.PTManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.usecase.ActivationLinkPTUseCase;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCase;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCase;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCase;
import com.talberel.pangoandroid.usecase.SendTermsOfServicesPTUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Dagger Factory, this is also a Provider<PTRegistrationVM> and can be handed to code that
 * only knows the Provider interface.
 */
public final class PTRegistrationVM_Factory implements Factory<PTRegistrationVM> {
  /**
   * Each dependency has its own final provider field. The field order follows the constructor
   * parameters, which keeps the three lists in this class easy to check against each other.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ParamsProvider> paramsProvider;

  private final Provider<StringsProvider> stringsProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  private final Provider<MainRepo> mainRepoProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PFirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<FuellingDataManager> fuellingDataManagerProvider;

  private final Provider<PLocationManager> locationManagerProvider;

  private final Provider<IUtils> utilsProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * The five use-case providers sit after the account manager to match the view model's parameter
   * order. When a use case is added or removed, the field, both parameter lists and the argument
   * list in get() must all change together.
   */
  private final Provider<SendTermsOfServicesPTUseCase> termsOfServicesUseCaseProvider;

  private final Provider<SendPersonalDetailsPTUseCase> personalDetailsUseCaseProvider;

  private final Provider<ActivationLinkPTUseCase> activationLinkUseCaseProvider;

  private final Provider<PTPaymentUrlUseCase> paymentUrlUseCaseProvider;

  private final Provider<PTBillingAccountUseCase> billingAccountUseCaseProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<PTManager> ptManagerProvider;

  /**
   * Stores the providers exactly as given, with no null checks and no calls into them, so a
   * problem with any provider first appears on the first get().
   */
  public PTRegistrationVM_Factory(
      Provider<Application> applicationProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<PLocationManager> locationManagerProvider,
      Provider<IUtils> utilsProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SendTermsOfServicesPTUseCase> termsOfServicesUseCaseProvider,
      Provider<SendPersonalDetailsPTUseCase> personalDetailsUseCaseProvider,
      Provider<ActivationLinkPTUseCase> activationLinkUseCaseProvider,
      Provider<PTPaymentUrlUseCase> paymentUrlUseCaseProvider,
      Provider<PTBillingAccountUseCase> billingAccountUseCaseProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<PTManager> ptManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.paramsProvider = paramsProvider;
    this.stringsProvider = stringsProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.fuellingDataManagerProvider = fuellingDataManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.utilsProvider = utilsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.termsOfServicesUseCaseProvider = termsOfServicesUseCaseProvider;
    this.personalDetailsUseCaseProvider = personalDetailsUseCaseProvider;
    this.activationLinkUseCaseProvider = activationLinkUseCaseProvider;
    this.paymentUrlUseCaseProvider = paymentUrlUseCaseProvider;
    this.billingAccountUseCaseProvider = billingAccountUseCaseProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.ptManagerProvider = ptManagerProvider;
  }

  @Override
  public PTRegistrationVM get() {
    // The nineteen provider calls run left to right, so a provider that throws stops the chain and
    // leaves later dependencies unresolved. For example, a failure in paymentUrlUseCaseProvider
    // means the billing account, network and PT manager providers are never asked, and no
    // PTRegistrationVM is created.
    return new PTRegistrationVM(applicationProvider.get(), paramsProvider.get(), stringsProvider.get(), sharedPrefManagerProvider.get(), languageManagerProvider.get(), mainRepoProvider.get(), dataManagerProvider.get(), firebaseAnalyticsProvider.get(), fuellingDataManagerProvider.get(), locationManagerProvider.get(), utilsProvider.get(), accountManagerProvider.get(), termsOfServicesUseCaseProvider.get(), personalDetailsUseCaseProvider.get(), activationLinkUseCaseProvider.get(), paymentUrlUseCaseProvider.get(), billingAccountUseCaseProvider.get(), networkUtilsProvider.get(), ptManagerProvider.get());
  }

  /**
   * Same contract as the constructor: the same nineteen providers, in the same order, with no
   * resolving or caching. Two calls therefore produce two separate factories over the same
   * providers.
   */
  public static PTRegistrationVM_Factory create(
      Provider<Application> applicationProvider,
      Provider<ParamsProvider> paramsProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<LanguageManager> languageManagerProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<PLocationManager> locationManagerProvider,
      Provider<IUtils> utilsProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SendTermsOfServicesPTUseCase> termsOfServicesUseCaseProvider,
      Provider<SendPersonalDetailsPTUseCase> personalDetailsUseCaseProvider,
      Provider<ActivationLinkPTUseCase> activationLinkUseCaseProvider,
      Provider<PTPaymentUrlUseCase> paymentUrlUseCaseProvider,
      Provider<PTBillingAccountUseCase> billingAccountUseCaseProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<PTManager> ptManagerProvider) {
    return new PTRegistrationVM_Factory(applicationProvider, paramsProvider, stringsProvider, sharedPrefManagerProvider, languageManagerProvider, mainRepoProvider, dataManagerProvider, firebaseAnalyticsProvider, fuellingDataManagerProvider, locationManagerProvider, utilsProvider, accountManagerProvider, termsOfServicesUseCaseProvider, personalDetailsUseCaseProvider, activationLinkUseCaseProvider, paymentUrlUseCaseProvider, billingAccountUseCaseProvider, networkUtilsProvider, ptManagerProvider);
  }
}
