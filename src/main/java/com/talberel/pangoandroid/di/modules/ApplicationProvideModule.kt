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
import androidx.room.Room
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.room.PDatabase
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsync
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl
import com.talberel.pangoandroid.network.requests.SignaturesFactory
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl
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

    /** The payloads' common fields (session, device, language) as the repositories send them. */
    @Provides
    fun provideBasePayloadFactory(factory: BasePayloadFactoryImpl): BasePayloadFactory = factory

    /** The server params for coroutine code, waiting until they have come. */
    @Provides
    fun provideParamsProviderAsync(provider: ParamsProviderAsyncImpl): ParamsProviderAsync = provider

    /** The request signatures the repositories' payloads carry. */
    @Provides
    fun provideSignaturesFactory(factory: SignaturesFactoryImpl): SignaturesFactory = factory

    /** The params as the server's latest set gives them (kept up to date in the app's scope). */
    @Provides
    fun provideParamsProvider(provider: ParamsProviderImpl): ParamsProvider = provider

    /** The display strings: the server's, then the bundled ones. */
    @Provides
    fun provideStringsProvider(provider: StringsProviderImpl): StringsProvider = provider

    /** The app's Room database (the parkings kept across starts). */
    @Provides
    @Singleton
    fun providePDatabase(application: Application): PDatabase =
        Room.databaseBuilder(application, PDatabase::class.java, PDatabase.DATABASE_NAME).build()
}
