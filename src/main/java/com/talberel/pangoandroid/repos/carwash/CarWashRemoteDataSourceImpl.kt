package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.network.requests.CarWashCollection
import com.talberel.pangoandroid.network.requests.CarWashRequest
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderRequest
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderRequestPayload
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

class CarWashRemoteDataSourceImpl @Inject constructor(
    private val carWashApi: CarWashApi,
    private val networkUtils: NetworkUtils,
    private val utils: Utils,
    private val languageManager: LanguageManager,
    private val sharedPrefManager: SharedPrefManager,
    private val basePayloadFactory: BasePayloadFactory
) : CarWashRemoteDataSource {

    override suspend fun getCarWashOrders(): List<CarWashCollection> =
        carWashApi.getCarWashOrders(CarWashRequest(basePayloadFactory.createBasePayload(CarWashRequest.ACTION_TOKEN)))
            .payload?.getCarsCollection().orEmpty()

    override suspend fun createCarWashOrder(serviceId: Int, car: CarWashCollection): CreateCarWashOrderResponse.Payload? =
        carWashApi.createCarWashOrder(
            CreateCarWashOrderRequest(
                CreateCarWashOrderRequestPayload(
                    basePayloadFactory.createBasePayload(CreateCarWashOrderRequest.ACTION_TOKEN), serviceId,
                    car.carNumberFormatted ?: "", car.carTypeShtifomat ?: 2, car.carNumber ?: ""
                )
            )
        ).payload
}
