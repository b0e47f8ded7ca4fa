/*
 * Dagger factory for CarActionParser. get simply asks ManagerModule for a parser, which takes no
 * dependencies.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.parsers.CarActionParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideCarActionParserFactory implements Factory<CarActionParser> {
  private ManagerModule module;

  public ManagerModule_ProvideCarActionParserFactory(ManagerModule module) {
    this.module = module;
  }

  /**
   * checkNotNull turns a null from the module method into a NullPointerException with this
   * message.
   */
  public static CarActionParser provideCarActionParser(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideCarActionParser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CarActionParser get() {
    return provideCarActionParser(module);
  }
}
