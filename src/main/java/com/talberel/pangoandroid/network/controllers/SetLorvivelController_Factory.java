/*
 * Dagger factory for SetLorvivelController. It holds one provider per constructor dependency. Each
 * get asks all four providers for an instance and passes them in the order PApi, NetworkUtils,
 * SharedPrefManager, AccountManager. That order must match the constructor, because changing it
 * there without changing it here would not compile or would mix the arguments.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetLorvivelController_Factory implements Factory<SetLorvivelController>
{
    /**
     * Kept as providers rather than instances so each get can obtain its dependencies lazily.
     */
    private final Provider<PApi> mPApiProvider;
    private final Provider<NetworkUtils> mNetworkUtilsProvider;
    private final Provider<SharedPrefManager> mSharedPrefManagerProvider;
    private final Provider<AccountManager> mAccountManagerProvider;

    public SetLorvivelController_Factory(Provider<PApi> aPApiProvider,
                                      Provider<NetworkUtils> aNetworkUtilsProvider,
                                      Provider<SharedPrefManager> aSharedPrefManagerProvider,
                                      Provider<AccountManager> aAccountManagerProvider) {
        mPApiProvider = aPApiProvider;
        mNetworkUtilsProvider = aNetworkUtilsProvider;
        mSharedPrefManagerProvider = aSharedPrefManagerProvider;
        mAccountManagerProvider = aAccountManagerProvider;
    }

    @Override
    public SetLorvivelController get() {
        // A new controller is built per call, and no instance is cached here.
        return new SetLorvivelController(mPApiProvider.get(), mNetworkUtilsProvider.get(),
                mSharedPrefManagerProvider.get(), mAccountManagerProvider.get());
    }

    /**
     * Static shortcut with the same effect as the constructor; argument order matches it.
     */
    public static SetLorvivelController_Factory create(Provider<PApi> aPApiProvider,
                                                    Provider<NetworkUtils> aNetworkUtilsProvider,
                                                    Provider<SharedPrefManager> aSharedPrefManagerProvider,
                                                    Provider<AccountManager> aAccountManagerProvider) {
        return new SetLorvivelController_Factory(aPApiProvider, aNetworkUtilsProvider,
                aSharedPrefManagerProvider, aAccountManagerProvider);
    }
}
