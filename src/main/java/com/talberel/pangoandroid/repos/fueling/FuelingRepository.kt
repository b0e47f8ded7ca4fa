package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.network.responses.FuellingStoreResponse

/** The driver's fuelling service. */
interface FuelingRepository {
    /** The fuelling store: its banner's texts and its coupons. */
    suspend fun getStore(): FuellingStoreResponse
}
