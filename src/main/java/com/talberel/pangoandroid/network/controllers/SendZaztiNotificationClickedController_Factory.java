/*
 * Supplies SendZaztiNotificationClickedController instances through Dagger's Factory interface. It
 * holds Providers for PApi, NetworkUtils, AccountManager and SharedPrefManager. get() takes a
 * value from each provider and passes them in constructor order, so every call builds a new
 * controller. create() is a static shorthand for the constructor with the same four providers.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendZaztiNotificationClickedController_Factory implements Factory<SendZaztiNotificationClickedController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public SendZaztiNotificationClickedController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<AccountManager> accountManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public SendZaztiNotificationClickedController get() {
    // AccountManager comes before SharedPrefManager here, matching the constructor. Since the two
    // types differ, swapping them would not compile.
    return new SendZaztiNotificationClickedController(papiProvider.get(), networkUtilsProvider.get(), accountManagerProvider.get(), sharedPrefManagerProvider.get());
  }

  public static SendZaztiNotificationClickedController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new SendZaztiNotificationClickedController_Factory(papiProvider, networkUtilsProvider, accountManagerProvider, sharedPrefManagerProvider);
  }
}
