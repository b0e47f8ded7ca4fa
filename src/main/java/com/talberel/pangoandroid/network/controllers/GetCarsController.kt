/*
 * Builds and sends the signed GetCars request and turns the reply into a Cars value. getCars
 * collects the identifying fields into an ordered map and asks NetworkUtils for a signature over
 * it. It URL-decodes that signature and places it, with device and app details, into a
 * GetCarsRequestPayload. The payload is wrapped in a BaseRequest with a fresh UUID and posted as
 * JSON through PApi. The reply's car lists are then parsed using the default and login car numbers
 * kept in SharedPrefManager.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build

import com.google.gson.Gson
import com.talberel.pangoandroid.entities.Cars
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.GetCarsRequestPayload
import com.talberel.pangoandroid.parsers.CarsParser
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils

import io.reactivex.Single

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType
import okhttp3.RequestBody

@Singleton
class GetCarsController @Inject constructor(
    pApi: PApi,
    var networkUtils: NetworkUtils,
    var sharedPrefManager: SharedPrefManager,
    var utils: Utils
) : AbsNetworkController() {

    init {
        // mPApi belongs to AbsNetworkController, and assigning it here gives getCars the injected
        // API to call.
        mPApi = pApi
    }

    fun getCars(
        username: String,
        password: String,
        languageId: Int,
        accountId: Int,
        accountType: Int,
        serverEnv: String,
        driverId: Int,
        uniqueId: String,
        phoneNumber: String,
        carNumber: String
    ): Single<Cars> {
        // A LinkedHashMap keeps insertion order, so createSignature receives the entries in
        // exactly the order they are written below.
        val signatureMap: MutableMap<String, Any> = LinkedHashMap()
        signatureMap["ShopNumber"] = SHOP_NUMBER.toString()
        signatureMap["AccountId"] = accountId
        signatureMap["PhoneNumber"] = phoneNumber
        signatureMap["CarNumber"] = carNumber
        // The signed UDID is read from shared preferences, while the payload carries the uniqueId
        // argument instead.
        val udid = sharedPrefManager.uniqueId
        signatureMap["UdidNumber"] = udid
        signatureMap["Username"] = username
        signatureMap["Password"] = password
        signatureMap["AccountType"] = accountType
        val signature = networkUtils.createSignature(signatureMap)
        var urlEncodeSignature = signature
        try {
            // urlEncodeSignature starts as the raw signature, so if decoding throws, the undecoded
            // value is what goes into the payload.
            urlEncodeSignature = URLDecoder.decode(signature, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val requestPayload = GetCarsRequestPayload(
            SHOP_NUMBER,
            accountId,
            utils.getAppVersionText(serverEnv),
            carNumber,
            Build.MODEL,
            utils.deviceToken,
            driverId,
            languageId,
            "",
            password,
            phoneNumber,
            urlEncodeSignature,
            uniqueId,
            username,
            "",
            0,
            accountType
        )
        // Every call gets a new random request id.
        val requestId = UUID.randomUUID().toString()
        val request = BaseRequest<GetCarsRequestPayload>(
            requestId,
            "GetCars",
            requestPayload
        )
        val json = Gson().toJson(request)

        // The map step builds Cars from the raw response, and an exception thrown while parsing
        // surfaces as an error of the returned Single.
        return mPApi.getCars(
            RequestBody.create(
                MediaType.parse("application/json"),
                json
            )
        ).map { response ->
            val cars: Cars
            // Regular cars are always parsed with the last flag false and temporary cars with it
            // true. When tempCars is null, the second list in Cars is null rather than empty.
            if (response.data.tempCars != null) {
                val carsList = CarsParser.parseCars(
                    response.data.cars,
                    sharedPrefManager.avatarList,
                    utils,
                    sharedPrefManager.loginCarNum, false
                )
                val tempCars = CarsParser.parseCars(
                    response.data.tempCars,
                    sharedPrefManager.avatarList,
                    utils,
                    sharedPrefManager.loginCarNum, true
                )
                cars = Cars(carsList, tempCars)
            } else {
                val carsList = CarsParser.parseCars(
                    response.data.cars,
                    sharedPrefManager.avatarList,
                    utils,
                    sharedPrefManager.loginCarNum, false
                )
                cars = Cars(carsList, null)
            }
            cars
        }
    }
}
