/*
 * Supplies a StringsProvider from ManagerModule.provideStringsProvider, given the Application and
 * an IUtils read from providers in that order. Both get and the static proxy turn a null result
 * into a NullPointerException.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideStringsProviderFactory
    implements Factory<StringsProvider> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  /**
   * Asks for the IUtils interface, as the LanguageManager factory does, while several factories
   * here ask for the concrete Utils class.
   */
  private Provider<IUtils> utilsProvider;

  public ManagerModule_ProvideStringsProviderFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<IUtils> utilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Reads both providers and calls the module afresh on each call; StringsProvider is also an
   * input to providePangoNotificationManager.
   */
  @Override
  public StringsProvider get() {
    return Preconditions.checkNotNull(
        module.provideStringsProvider(applicationProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideStringsProvider(Application, IUtils)}.
   */
  public static StringsProvider proxyProvideStringsProvider(
      ManagerModule instance, Application application, IUtils utils) {
    return Preconditions.checkNotNull(
        instance.provideStringsProvider(application, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
