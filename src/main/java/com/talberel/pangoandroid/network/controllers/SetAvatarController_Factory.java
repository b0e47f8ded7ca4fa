/*
 * Dagger factory that builds a new SetAvatarController on every get, taking PApi and NetworkUtils
 * from their providers at that moment.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetAvatarController_Factory implements Factory<SetAvatarController>
{
    private final Provider<PApi> mPApiProvider;
    private final Provider<NetworkUtils> mNetworkUtilsProvider;

    public SetAvatarController_Factory(Provider<PApi> aPApiProvider,
                                       Provider<NetworkUtils> aNetworkUtilsProvider)
    {
        mPApiProvider = aPApiProvider;
        mNetworkUtilsProvider = aNetworkUtilsProvider;
    }

    @Override
    public SetAvatarController get()
    {
        // The providers are asked on each call, so whether instances are shared depends on how
        // they are bound.
        return new SetAvatarController(mPApiProvider.get(), mNetworkUtilsProvider.get());
    }

    /**
     * Static shortcut with the same effect as the constructor.
     */
    public static SetAvatarController_Factory create(Provider<PApi> aPApiProvider,
                                                  Provider<NetworkUtils> aNetworkUtilsProvider)
    {
        return new SetAvatarController_Factory(aPApiProvider, aNetworkUtilsProvider);
    }

}
