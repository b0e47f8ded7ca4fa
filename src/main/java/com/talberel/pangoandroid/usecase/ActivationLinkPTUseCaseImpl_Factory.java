/*
 * Dagger factory that builds ActivationLinkPTUseCaseImpl from a MainRepoCoroutines provider.
 */
package com.talberel.pangoandroid.usecase;

import com.talberel.pangoandroid.repos.MainRepoCoroutines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivationLinkPTUseCaseImpl_Factory implements Factory<ActivationLinkPTUseCaseImpl> {
    private final Provider<MainRepoCoroutines> repoProvider;

    public ActivationLinkPTUseCaseImpl_Factory(Provider<MainRepoCoroutines> repoProvider) {
        this.repoProvider = repoProvider;
    }

    @Override
    public ActivationLinkPTUseCaseImpl get() {
        // Each get() returns a new use case and asks the provider for the repository at that
        // moment, so no instance is cached here.
        return new ActivationLinkPTUseCaseImpl(repoProvider.get());
    }

    public static ActivationLinkPTUseCaseImpl_Factory create(
            Provider<MainRepoCoroutines> repoProvider) {
        return new ActivationLinkPTUseCaseImpl_Factory(repoProvider);
    }
}
