/*
 * Declares the Dagger subcomponent whose injector fills the injected members of
 * ActivityRecognitionReceiver. The nested Builder takes the receiver instance through
 * AndroidInjector.Builder before building.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.movementrecognition.ActivityRecognitionReceiver;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class BroadcastReceiverBuilderModule_ContributeActivityRecognitionReceiver {
//———————————————————————————————————————————— ACTIVITY RECOGNITION RECEIVER ———————————————————————————————————————

    @Subcomponent
    public interface ActivityRecognitionReceiverSubcomponent extends AndroidInjector<ActivityRecognitionReceiver>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ActivityRecognitionReceiver>{}
    }

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private BroadcastReceiverBuilderModule_ContributeActivityRecognitionReceiver() {
    }

}
