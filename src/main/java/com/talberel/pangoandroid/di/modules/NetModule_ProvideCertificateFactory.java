/*
 * Dagger factory that yields an OkHttp CertificatePinner by handing a String from the graph to
 * NetModule.provideCertificate.
 */
package com.talberel.pangoandroid.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;

public final class NetModule_ProvideCertificateFactory implements Factory<CertificatePinner> {
  private final NetModule module;

  private final Provider<String> stringProvider;

  public NetModule_ProvideCertificateFactory(NetModule module, Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  @Override
  public CertificatePinner get() {
    // The String is resolved anew on each get and the pinner is rebuilt; no caching happens at
    // this level.
    return proxyProvideCertificate(module, stringProvider.get());
  }

  public static NetModule_ProvideCertificateFactory create(NetModule module,
      Provider<String> stringProvider) {
    return new NetModule_ProvideCertificateFactory(module, stringProvider);
  }

  public static CertificatePinner proxyProvideCertificate(NetModule instance, String string) {
    // provideCertificate must not return null; if it does, this throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideCertificate(string), "Cannot return null from a non-@Nullable @Provides method");
  }
}
