package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.network.responses.FuellingStoreResponse

/** The fuelling service as the server holds it. */
interface FuelingRemoteDataSource {
    suspend fun getStore(): FuellingStoreResponse
}
