package com.talberel.pangoandroid;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.talberel.pangoandroid.di.DaggerAppComponent;
import com.talberel.pangoandroid.di.PangoWorkerFactory;
import com.talberel.pangoandroid.managers.LanguageManager;

import javax.inject.Inject;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasServiceInjector;

/**
 * The application: it builds the Dagger graph (di.AppComponent) and injects itself, hands the
 * activities, services and receivers their injectors, gives WorkManager its configuration and
 * answers the app's context and language to code that has no injection.
 */
public class App extends Application implements HasActivityInjector, HasServiceInjector,
        HasBroadcastReceiverInjector, Configuration.Provider {

    private static App instance;

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Inject
    DispatchingAndroidInjector<Service> serviceInjector;

    @Inject
    DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector;

    /** Makes the workers that have injected arguments. */
    @Inject
    PangoWorkerFactory workerFactory;

    /** Made on first use (the first screen asks for the language), not at start. */
    @Inject
    Lazy<LanguageManager> languageManager;

    public static Context getContext() {
        return instance;
    }

    /** The app's language code (e.g. "he"), which the screens put on their resources. */
    public static String getLanguage() {
        return instance.languageManager.get().getLanguageShortcut();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The default Firebase app exists before anything reads remote config or analytics.
        FirebaseApp.initializeApp(this);
        DaggerAppComponent.builder().application(this).build().inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return broadcastReceiverInjector;
    }

    /** WorkManager starts on first use with this configuration (the app's manifest has no start-up provider for it). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }
}
