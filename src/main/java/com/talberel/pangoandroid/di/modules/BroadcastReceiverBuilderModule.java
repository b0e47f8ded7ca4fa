/*
 * Gives each of five broadcast receivers its own member-injection subcomponent under the app
 * component, so an injected receiver can read app-wide bindings.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * These abstract methods are never called; Dagger reads them when compiling and generates one
 * holder class per method, such as BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.
 */
@Module
public abstract class BroadcastReceiverBuilderModule
{
    @ContributesAndroidInjector
    abstract ActivityRecognitionBroadcastReceiver contributeActivityRecognitionBroadcastReceiver();

    @ContributesAndroidInjector
    abstract BluetoothStateChangeReceiver contributeBluetoothStateChangeReceiver();

    @ContributesAndroidInjector
    abstract BootCompletedReceiver contributeBootCompletedReceiver();

    @ContributesAndroidInjector
    abstract GeoFenceTransitionsReceiver contributeGeoFenceTransitionsReceiver();

    @ContributesAndroidInjector
    abstract PowerModeToggleReceiver contributePowerModeToggleReceiver();
}
