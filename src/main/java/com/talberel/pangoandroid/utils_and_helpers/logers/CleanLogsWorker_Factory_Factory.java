/*
 * Dagger factory for CleanLogsWorker.Factory: each get call resolves the DiskLogger provider and
 * wraps the result in a new CleanLogsWorker.Factory, and create is a static shorthand for the
 * constructor.
 */
package com.talberel.pangoandroid.utils_and_helpers.logers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CleanLogsWorker_Factory_Factory implements Factory<CleanLogsWorker.Factory> {
  private final Provider<DiskLogger> diskLoggerProvider;

  public CleanLogsWorker_Factory_Factory(Provider<DiskLogger> diskLoggerProvider) {
    this.diskLoggerProvider = diskLoggerProvider;
  }

  @Override
  public CleanLogsWorker.Factory get() {
    return new CleanLogsWorker.Factory(diskLoggerProvider.get());
  }

  public static CleanLogsWorker_Factory_Factory create(Provider<DiskLogger> diskLoggerProvider) {
    return new CleanLogsWorker_Factory_Factory(diskLoggerProvider);
  }
}
