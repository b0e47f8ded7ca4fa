package com.talberel.pangoandroid.di.modules

import android.app.Application
import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger
import com.talberel.pangoandroid.utils_and_helpers.logers.LogsFileProviderDaily
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Singleton

/** The app-wide objects that have no @Inject constructor of their own. */
@Module
class ApplicationProvideModule {

    @Provides
    fun provideContext(application: Application): Context = application

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /** The log written to one file a day (CleanLogsWorker removes the old ones). */
    @Provides
    @Singleton
    fun provideDiskLoggerDaily(application: Application, logsFileProvider: LogsFileProviderDaily): DiskLogger =
        DiskLogger(application, logsFileProvider)

    @Provides
    @Singleton
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    @Provides
    @Singleton
    fun provideRemoteConfig(): FirebaseRemoteConfig = Firebase.remoteConfig

    @Provides
    @Singleton
    fun providePFirebaseAnalytics(application: Application): PFirebaseAnalytics = PFirebaseAnalytics(application)

    /** The scope of the work that outlives screens (loading params and strings, saving state). */
    @Provides
    @Singleton
    @AppScopedCoroutine
    fun provideAppCoroutine(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
