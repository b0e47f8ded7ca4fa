/*
 * Dagger factory for BluetoothManager. It gathers the shared-preference manager, strings provider
 * and parking manager from their providers and hands them to ManagerModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.managers.BluetoothManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private ManagerModule module;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<StringsProvider> stringsProvider;

  private Provider<ParkingManager> parkingManagerProvider;

  public ManagerModule_ProvideBluetoothManagerFactory(ManagerModule module,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<StringsProvider> stringsProvider,
      Provider<ParkingManager> parkingManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.stringsProvider = stringsProvider;
    this.parkingManagerProvider = parkingManagerProvider;
  }

  /**
   * Delegates to the module method and rejects a null result with checkNotNull, which throws a
   * NullPointerException carrying the message.
   */
  public static BluetoothManager provideBluetoothManager(ManagerModule instance,
      SharedPrefManager sharedPrefManager, StringsProvider stringsProvider,
      ParkingManager parkingManager) {
    return Preconditions.checkNotNull(instance.provideBluetoothManager(sharedPrefManager, stringsProvider, parkingManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BluetoothManager get() {
    // Providers are queried in the module method's parameter order, each at the moment get is
    // called.
    return provideBluetoothManager(module, sharedPrefManagerProvider.get(), stringsProvider.get(), parkingManagerProvider.get());
  }
}
