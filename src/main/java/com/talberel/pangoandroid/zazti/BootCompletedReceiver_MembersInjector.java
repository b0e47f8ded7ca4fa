/*
 * Dagger members injector with one static method per injected field of BootCompletedReceiver. Each
 * method assigns the given value directly to that field, which is why the receiver's @Inject
 * fields are public or package-private rather than private.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompletedReceiver_MembersInjector implements MembersInjector<BootCompletedReceiver> {
  private final Provider<ZaztiManager> zaztiManagerProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<PLogger> loggerProvider;

  public BootCompletedReceiver_MembersInjector(
      Provider<ZaztiManager> zaztiManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<PLogger> loggerProvider) {
    this.zaztiManagerProvider = zaztiManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.utilsProvider = utilsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(BootCompletedReceiver instance) {
    injectZaztiManager(instance, zaztiManagerProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectUtils(instance, utilsProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectSharedPrefManager(BootCompletedReceiver instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectUtils(BootCompletedReceiver instance, Utils utils) {
    instance.utils = utils;
  }

  public static void injectZaztiManager(BootCompletedReceiver instance, ZaztiManager zaztiManager) {
    instance.zaztiManager = zaztiManager;
  }

  public static void injectLogger(BootCompletedReceiver instance, PLogger logger) {
    instance.logger = logger;
  }
}
