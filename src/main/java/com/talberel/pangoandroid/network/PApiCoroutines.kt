package com.talberel.pangoandroid.network

import com.talberel.pangoandroid.entities.CurrentAddressResponse
import com.talberel.pangoandroid.network.responses.GooglePlacesResponse
import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.network.responses.PlaceInfoResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's calls that the app makes from coroutines: public transport and the places look-ups. */
interface PApiCoroutines {

    @Json
    @POST(RelativePaths.MOOVIT_GATEWAY)
    suspend fun getActivationLink(@Body body: RequestBody): PTActivationLinkResponse?

    @Json
    @POST(RelativePaths.MOOVIT_GATEWAY)
    suspend fun setBillingAccount(@Body body: RequestBody): PTResponse?

    @Json
    @POST(RelativePaths.MOOVIT_GATEWAY)
    suspend fun sendPersonalDetails(@Body body: RequestBody): PTResponse?

    @Json
    @POST(RelativePaths.MOOVIT_GATEWAY)
    suspend fun sendTermsOfService(@Body body: RequestBody): PTResponse?

    @Json
    @POST(RelativePaths.MOOVIT_GATEWAY)
    suspend fun getPaymentUrl(@Body body: RequestBody): PTPaymentURLResponse?

    @Json
    @GET(RelativePaths.PLACES_AUTOCOMPLETE)
    suspend fun getAddressSearchList(
        @Query("key") key: String,
        @Query("input") input: String,
        @Query("language") language: String,
        @Query("components") components: String
    ): GooglePlacesResponse

    @Json
    @GET(RelativePaths.GEOCODE)
    suspend fun getAddressByLocation(
        @Query("key") key: String,
        @Query("latlng") latLng: String,
        @Query("result_type") resultType: String,
        @Query("language") language: String
    ): CurrentAddressResponse

    @Json
    @GET(RelativePaths.PLACE_DETAILS)
    suspend fun getPlaceById(
        @Query("key") key: String,
        @Query("placeid") placeId: String,
        @Query("language") language: String
    ): PlaceInfoResponse

    object RelativePaths {
        const val MOOVIT_GATEWAY = "PangoAPI/Moovit/Gateway"
        const val PLACES_AUTOCOMPLETE = "maps/api/place/autocomplete/json"
        const val GEOCODE = "maps/api/geocode/json"
        const val PLACE_DETAILS = "maps/api/place/details/json"
    }
}
