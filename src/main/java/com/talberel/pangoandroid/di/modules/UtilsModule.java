/*
 * Dagger module that binds IUtils to a new Utils. The @Singleton scope lets the owning component
 * reuse one instance.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UtilsModule {
  @Provides
  @Singleton
  public IUtils provideUtils() {
    return new Utils();
  }
}
