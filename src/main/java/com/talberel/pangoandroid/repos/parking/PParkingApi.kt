package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.network.Json
import com.talberel.pangoandroid.network.requests.BasePayload
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.responses.GetCarsResponse
import com.talberel.pangoandroid.network.responses.Results
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The parking calls from coroutines: the account's cars, and the parking actions (signed form values). */
interface PParkingApi {

    @Json
    @POST(RelativePaths.GET_CARS)
    suspend fun getCars(@Body request: BaseRequest<BasePayload>): GetCarsResponse

    @FormUrlEncoded
    @POST(RelativePaths.PARKING_ACTION)
    suspend fun sendParkingAction(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Results<SendParkingActionResponse>

    object RelativePaths {
        const val GET_CARS = "PangoAPI/Cars/GetCars"
        const val PARKING_ACTION = "PangoAPI/Parking/ParkingAction"
    }
}
