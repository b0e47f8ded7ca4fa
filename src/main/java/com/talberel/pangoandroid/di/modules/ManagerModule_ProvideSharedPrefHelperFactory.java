/*
 * Supplies a SharedPrefHelper that ManagerModule.provideSharedPrefHelper builds from the
 * Application and three storage helpers: SharedPrefUtils, SharedPrefUtilsOldVersion and
 * EncryptedSharedPrefUtils. The get method resolves all four providers in that order and rejects a
 * null result, while create and the constructor only store the providers. The static proxy takes
 * the four values from the caller. The helper is in turn an input to provideSharedPrefManager,
 * whose result several managers in this package depend on.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSharedPrefHelperFactory
    implements Factory<SharedPrefHelper> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  /**
   * SharedPrefUtils and SharedPrefUtilsOldVersion each have their own factory in this package,
   * built from the Application alone.
   */
  private Provider<SharedPrefUtils> sharedPrefUtilsProvider;

  private Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersionProvider;

  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtilsProvider;

  public ManagerModule_ProvideSharedPrefHelperFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPrefUtils> sharedPrefUtilsProvider,
      Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersionProvider,
      Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sharedPrefUtilsProvider = sharedPrefUtilsProvider;
    this.sharedPrefUtilsOldVersionProvider = sharedPrefUtilsOldVersionProvider;
    this.encryptedSharedPrefUtilsProvider = encryptedSharedPrefUtilsProvider;
  }

  /**
   * Static counterpart of the constructor with the same argument order; nothing is resolved here.
   */
  public static ManagerModule_ProvideSharedPrefHelperFactory create(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPrefUtils> sharedPrefUtilsProvider,
      Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersionProvider,
      Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtilsProvider) {
    return new ManagerModule_ProvideSharedPrefHelperFactory(
        module,
        applicationProvider,
        sharedPrefUtilsProvider,
        sharedPrefUtilsOldVersionProvider,
        encryptedSharedPrefUtilsProvider);
  }

  /**
   * All four providers are read on every call, Application first and EncryptedSharedPrefUtils
   * last, before provideSharedPrefHelper runs.
   */
  @Override
  public SharedPrefHelper get() {
    return Preconditions.checkNotNull(
        module.provideSharedPrefHelper(
            applicationProvider.get(),
            sharedPrefUtilsProvider.get(),
            sharedPrefUtilsOldVersionProvider.get(),
            encryptedSharedPrefUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideSharedPrefHelper(Application, SharedPrefUtils,
   * SharedPrefUtilsOldVersion, EncryptedSharedPrefUtils)}.
   */
  public static SharedPrefHelper proxyProvideSharedPrefHelper(
      ManagerModule instance,
      Application application,
      SharedPrefUtils sharedPrefUtils,
      SharedPrefUtilsOldVersion sharedPrefUtilsOldVersion,
      EncryptedSharedPrefUtils encryptedSharedPrefUtils) {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSharedPrefHelper(
            application, sharedPrefUtils, sharedPrefUtilsOldVersion, encryptedSharedPrefUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
