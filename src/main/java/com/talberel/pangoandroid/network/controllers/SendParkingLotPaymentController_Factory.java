/*
 * Supplies SendParkingLotPaymentController instances through Dagger's Factory interface. It keeps
 * a Provider for PApi, NetworkUtils and Utils, and each get() pulls fresh values from them to
 * build a new controller. create() wraps the constructor.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendParkingLotPaymentController_Factory implements Factory<SendParkingLotPaymentController> {
  private final Provider<PApi> papiProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Utils> utilsProvider;

  public SendParkingLotPaymentController_Factory(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    this.papiProvider = papiProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public SendParkingLotPaymentController get() {
    // The arguments follow the controller constructor's order: PApi, NetworkUtils, Utils.
    return new SendParkingLotPaymentController(papiProvider.get(), networkUtilsProvider.get(), utilsProvider.get());
  }

  public static SendParkingLotPaymentController_Factory create(Provider<PApi> papiProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<Utils> utilsProvider) {
    return new SendParkingLotPaymentController_Factory(papiProvider, networkUtilsProvider, utilsProvider);
  }
}
