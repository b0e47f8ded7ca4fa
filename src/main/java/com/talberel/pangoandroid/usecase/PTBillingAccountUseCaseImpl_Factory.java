/*
 * Supplies PTBillingAccountUseCaseImpl instances to the dependency graph. create wraps a
 * MainRepoCoroutines provider, and every get() call builds a new use case from a fresh provider
 * lookup.
 */
package com.talberel.pangoandroid.usecase;

import com.talberel.pangoandroid.repos.MainRepoCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PTBillingAccountUseCaseImpl_Factory implements Factory<PTBillingAccountUseCaseImpl> {
  private final Provider<MainRepoCoroutines> mainRepoCoroutinesProvider;

  public PTBillingAccountUseCaseImpl_Factory(
      Provider<MainRepoCoroutines> mainRepoCoroutinesProvider) {
    this.mainRepoCoroutinesProvider = mainRepoCoroutinesProvider;
  }

  @Override
  public PTBillingAccountUseCaseImpl get() {
    // Whether the repository instance is shared depends on the provider's own scoping. This
    // factory caches nothing.
    return new PTBillingAccountUseCaseImpl(mainRepoCoroutinesProvider.get());
  }

  public static PTBillingAccountUseCaseImpl_Factory create(
      Provider<MainRepoCoroutines> mainRepoCoroutinesProvider) {
    return new PTBillingAccountUseCaseImpl_Factory(mainRepoCoroutinesProvider);
  }
}
