package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.responses.FuellingStoreResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.util.UUID
import javax.inject.Inject

class FuelingRemoteDataSourceImpl @Inject constructor(
    private val fuelingApi: PFuelingApi,
    private val networkUtils: NetworkUtils,
    private val utils: Utils,
    private val languageManager: LanguageManager,
    private val sharedPrefManager: SharedPrefManager,
    private val basePayloadFactory: BasePayloadFactory
) : FuelingRemoteDataSource {

    /** The store of the logged-in user, asked with the common payload of the JSON requests. */
    override suspend fun getStore(): FuellingStoreResponse =
        fuelingApi.getStore(FuellingBaseRequest(UUID.randomUUID().toString(), null, basePayloadFactory.createBasePayload(STORE)))

    private companion object {
        const val STORE = "store"
    }
}
