/*
 * Dagger factory for MapChipProvider. It keeps providers for a DataManager and a StringsProvider
 * and resolves both only when get is called, so the factory can be built before those objects
 * exist.
 */
package com.talberel.pangoandroid.viewstate;

import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapChipProvider_Factory implements Factory<MapChipProvider> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<StringsProvider> stringsProviderProvider;

  public MapChipProvider_Factory(Provider<DataManager> dataManagerProvider,
      Provider<StringsProvider> stringsProviderProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.stringsProviderProvider = stringsProviderProvider;
  }

  @Override
  public MapChipProvider get() {
    // Each call constructs a new MapChipProvider; whether the two dependencies are shared between
    // calls depends on how their providers are scoped.
    return new MapChipProvider(dataManagerProvider.get(), stringsProviderProvider.get());
  }

  public static MapChipProvider_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<StringsProvider> stringsProviderProvider) {
    return new MapChipProvider_Factory(dataManagerProvider, stringsProviderProvider);
  }
}
