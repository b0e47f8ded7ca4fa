/*
 * Supplies a SharedPrefManager by passing a SharedPrefHelper, a ParamsProvider and a Gson from
 * their providers to ManagerModule.provideSharedPrefManager. The get method reads them in that
 * order and throws NullPointerException on a null result. The create method builds the factory
 * without resolving anything, and the static proxy takes ready values.
 */
package com.talberel.pangoandroid.di.modules;

import com.google.gson.Gson;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSharedPrefManagerFactory
    implements Factory<SharedPrefManager> {
  private ManagerModule module;

  /**
   * SharedPrefHelper's module method takes the Application and three storage helpers, so obtaining
   * one here may involve building those first.
   */
  private Provider<SharedPrefHelper> sharedPrefHelperProvider;

  private Provider<ParamsProvider> paramsProviderProvider;

  /**
   * The Gson instance comes from the graph; this factory only forwards it to the module.
   */
  private Provider<Gson> gsonProvider;

  public ManagerModule_ProvideSharedPrefManagerFactory(
      ManagerModule module,
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ManagerModule_ProvideSharedPrefManagerFactory create(
      ManagerModule module,
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<ParamsProvider> paramsProviderProvider,
      Provider<Gson> gsonProvider) {
    return new ManagerModule_ProvideSharedPrefManagerFactory(
        module, sharedPrefHelperProvider, paramsProviderProvider, gsonProvider);
  }

  /**
   * Each call repeats the three provider lookups and the module call; no SharedPrefManager is kept
   * here.
   */
  @Override
  public SharedPrefManager get() {
    return Preconditions.checkNotNull(
        module.provideSharedPrefManager(
            sharedPrefHelperProvider.get(), paramsProviderProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideSharedPrefManager(SharedPrefHelper, ParamsProvider, Gson)}.
   */
  public static SharedPrefManager proxyProvideSharedPrefManager(
      ManagerModule instance,
      SharedPrefHelper sharedPrefHelper,
      ParamsProvider paramsProvider,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideSharedPrefManager(sharedPrefHelper, paramsProvider, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
