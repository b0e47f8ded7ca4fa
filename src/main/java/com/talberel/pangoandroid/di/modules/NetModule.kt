package com.talberel.pangoandroid.di.modules

import com.google.gson.Gson
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.JsonConverterFactory
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.repos.carwash.CarWashApi
import com.talberel.pangoandroid.repos.account.PAccountApi
import com.talberel.pangoandroid.repos.config_resources.PConfigResourcesApi
import com.talberel.pangoandroid.repos.fueling.PFuelingApi
import com.talberel.pangoandroid.repos.iparked.IParkedApi
import com.talberel.pangoandroid.repos.mapango.PMaPangoApi
import com.talberel.pangoandroid.repos.pango_params.PParamsApi
import com.talberel.pangoandroid.repos.parking.PParkingApi
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationApi
import com.talberel.pangoandroid.repos.wallet.PWalletApi
import dagger.Module
import dagger.Provides
import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * The network: the server's address from the settings, OkHttp, the Retrofits (one with only the
 * Rx call adapter, one that also converts JSON and text) and the API interfaces made from them.
 */
@Module
class NetModule {

    /**
     * The address stored in the settings (SharedPrefManager.baseUrl). While none is stored the app
     * has no server to reach: its calls go to this device and fail as when offline.
     */
    @Provides
    @BaseUrl
    fun provideBaseUrl(sharedPrefManager: SharedPrefManager): String =
        sharedPrefManager.baseUrl?.takeIf { HttpUrl.parse(it) != null } ?: NO_SERVER

    /**
     * Pins the certificates of the server's host (the base address's). The tree holds no pins for
     * any server, so the pinner pins nothing and every host is checked by the system's trust alone.
     */
    @Suppress("UNUSED_PARAMETER")
    @Provides
    @Singleton
    fun provideCertificate(@BaseUrl baseUrl: String): CertificatePinner = CertificatePinner.DEFAULT

    @Provides
    @Singleton
    fun provideHttpClient(certificatePinner: CertificatePinner): OkHttpClient = OkHttpClient.Builder()
        .certificatePinner(certificatePinner)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @Provides
    @NoConvertersRetrofit
    fun provideNoConvertersRetrofit(okHttpClient: OkHttpClient, @BaseUrl baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @Provides
    fun provideRetrofit(@NoConvertersRetrofit retrofit: Retrofit, gson: Gson): Retrofit = retrofit.newBuilder()
        .addConverterFactory(JsonConverterFactory(gson))
        .build()

    @Provides
    @Singleton
    fun providePApi(retrofit: Retrofit): PApi = retrofit.create(PApi::class.java)

    @Provides
    @Singleton
    fun providePApiCoroutines(retrofit: Retrofit): PApiCoroutines = retrofit.create(PApiCoroutines::class.java)

    @Provides
    fun provideCarWashApi(retrofit: Retrofit): CarWashApi = retrofit.create(CarWashApi::class.java)

    @Provides
    fun provideAccountApi(retrofit: Retrofit): PAccountApi = retrofit.create(PAccountApi::class.java)

    @Provides
    fun provideConfigResourcesApi(retrofit: Retrofit): PConfigResourcesApi = retrofit.create(PConfigResourcesApi::class.java)

    @Provides
    fun provideFuelingApi(retrofit: Retrofit): PFuelingApi = retrofit.create(PFuelingApi::class.java)

    @Provides
    fun provideIParkedApi(retrofit: Retrofit): IParkedApi = retrofit.create(IParkedApi::class.java)

    @Provides
    fun provideMaPangoApi(retrofit: Retrofit): PMaPangoApi = retrofit.create(PMaPangoApi::class.java)

    @Provides
    fun provideParamsApi(retrofit: Retrofit): PParamsApi = retrofit.create(PParamsApi::class.java)

    @Provides
    fun provideParkingApi(retrofit: Retrofit): PParkingApi = retrofit.create(PParkingApi::class.java)

    @Provides
    fun providePublicTransportationApi(retrofit: Retrofit): PublicTransportationApi = retrofit.create(PublicTransportationApi::class.java)

    @Provides
    fun provideWalletApi(retrofit: Retrofit): PWalletApi = retrofit.create(PWalletApi::class.java)

    private companion object {
        const val NO_SERVER = "http://localhost/"
    }
}
