/*
 * Dagger factory that builds EncryptedSharedPrefUtils through ManagerModule, from the Application
 * supplied by its provider.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideEncryptedSharedPrefUtilsFactory implements Factory<EncryptedSharedPrefUtils> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  public ManagerModule_ProvideEncryptedSharedPrefUtilsFactory(
      ManagerModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to the module method and uses checkNotNull, so a null result throws a
   * NullPointerException with this message instead of being returned.
   */
  public static EncryptedSharedPrefUtils provideEncryptedSharedPrefUtils(ManagerModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideEncryptedSharedPrefUtils(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EncryptedSharedPrefUtils get() {
    // The Application is fetched from its provider at each get call.
    return provideEncryptedSharedPrefUtils(module, applicationProvider.get());
  }
}
