/*
 * Declares the Dagger subcomponent that injects ScreenOnReceiver. Its Builder is based on
 * AndroidInjector.Builder and takes the receiver instance before building.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.ScreenOnReceiver;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class BroadcastReceiverBuilderModule_ContributeScreenOnReceiver {
//———————————————————————————————————————————— SCREEN ON RECEIVER ———————————————————————————————————————

    @Subcomponent
    public interface ScreenOnReceiverSubcomponent extends AndroidInjector<ScreenOnReceiver>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ScreenOnReceiver>{}
    }

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private BroadcastReceiverBuilderModule_ContributeScreenOnReceiver() {
    }

}
