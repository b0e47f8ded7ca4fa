/*
 * Dagger factory that builds a StringsProvider from a Context and an IUtils, pulling both from
 * their providers on each get call.
 */
package com.talberel.pangoandroid.data;

import android.content.Context;

import com.talberel.pangoandroid.IUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StringsProvider_Factory implements Factory<StringsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<IUtils> utilsProvider;

  public StringsProvider_Factory(Provider<Context> contextProvider, Provider<IUtils> utilsProvider) {
      this.contextProvider = contextProvider;
      this.utilsProvider = utilsProvider;
    }

    public static StringsProvider_Factory create(Provider<Context> contextProvider, Provider<IUtils> utilsProvider) {
      return new StringsProvider_Factory(contextProvider, utilsProvider);
    }

  @Override
  public StringsProvider get() {
      // Each call constructs a new provider. The hard-coded strings file is read again only when
      // the shared static set is still empty.
      return new StringsProvider(contextProvider.get(), utilsProvider.get());
    }
}
