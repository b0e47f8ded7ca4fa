/*
 * Fetches the address for a position through the coroutine API as a suspend call.
 */
package com.talberel.pangoandroid.network.controllers

import com.talberel.pangoandroid.entities.CurrentAddressResponse
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApiCoroutines

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IParkedGetLocationAddressController @Inject constructor(
    private val apiCoroutines: PApiCoroutines
) : AbsNetworkController() {

    /**
     * Key, coordinates, result type and language are passed through unchanged, with no defaults or
     * checks.
     */
    suspend fun getLocationAddress(key: String, latLng: String, resultType: String, language: String) : CurrentAddressResponse {
        return apiCoroutines.getAddressByLocation(key, latLng, resultType, language)
    }
}
