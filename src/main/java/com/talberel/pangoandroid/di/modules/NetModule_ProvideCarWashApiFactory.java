/*
 * Dagger factory that yields a CarWashApi by passing the graph's Retrofit to
 * NetModule.provideCarWashApi.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.repos.carwash.CarWashApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideCarWashApiFactory implements Factory<CarWashApi> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideCarWashApiFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CarWashApi get() {
    // Fetches Retrofit from its provider each time; whether that instance is shared depends on the
    // binding's scope, not on this class.
    return proxyProvideCarWashApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvideCarWashApiFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideCarWashApiFactory(module, retrofitProvider);
  }

  public static CarWashApi proxyProvideCarWashApi(NetModule instance, Retrofit retrofit) {
    // A null return from provideCarWashApi throws NullPointerException with this message instead
    // of entering the graph.
    return Preconditions.checkNotNull(instance.provideCarWashApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
