/*
 * Supplies SharedPrefUtils by passing the Application from its provider to
 * ManagerModule.provideSharedPrefUtils. Both get and the static proxy throw NullPointerException
 * if the module returns null. The type is one of the inputs to provideSharedPrefHelper.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.SharedPrefUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSharedPrefUtilsFactory
    implements Factory<SharedPrefUtils> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  public ManagerModule_ProvideSharedPrefUtilsFactory(
      ManagerModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application provider and the module method are both called again on every invocation.
   */
  @Override
  public SharedPrefUtils get() {
    return Preconditions.checkNotNull(
        module.provideSharedPrefUtils(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideSharedPrefUtils(Application)}.
   */
  public static SharedPrefUtils proxyProvideSharedPrefUtils(
      ManagerModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideSharedPrefUtils(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
