package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.ParkingAction
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse
import com.talberel.pangoandroid.parsers.CarsParser
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.util.UUID
import javax.inject.Inject

/**
 * The cars come from the JSON cars request made of the common payload; a parking action goes as
 * form values signed over all that come before the signature, the language after it.
 */
class ParkingRemoteDataSourceImpl @Inject constructor(
    private val parkingApi: PParkingApi,
    private val networkUtils: NetworkUtils,
    private val languageManager: LanguageManager,
    private val sharedPrefManager: SharedPrefManager,
    private val utils: Utils,
    private val basePayloadFactory: BasePayloadFactory
) : ParkingRemoteDataSource {

    override suspend fun getCars(): List<Car> {
        val request = BaseRequest(UUID.randomUUID().toString(), COMMAND_GET_CARS, basePayloadFactory.createBasePayload(COMMAND_GET_CARS))
        val data = parkingApi.getCars(request).data ?: return emptyList()
        val loginCar = sharedPrefManager.loginCarNumber
        val cars = CarsParser.parseCars(data.cars, sharedPrefManager.avatarList, utils, loginCar, false)
        data.tempCars?.let { cars.addAll(CarsParser.parseCars(it, sharedPrefManager.avatarList, utils, loginCar, true)) }
        return cars
    }

    override suspend fun sendParkingAction(action: ParkingAction, car: Car, cityId: Int, zoneId: Int): SendParkingActionResponse? {
        val params = LinkedHashMap<String, Any>()
        params["ShopNumber"] = AbsNetworkController.SHOP_NUMBER
        params["PhoneNumber"] = sharedPrefManager.loginPhone ?: ""
        params["CarNumber"] = sharedPrefManager.loginCarNumber ?: ""
        params["ParkingCarNumber"] = car.number ?: ""
        params["UdidNumber"] = networkUtils.udidNumber
        params["CarId"] = car.carId
        params["AccountId"] = networkUtils.userId
        params["DriverId"] = car.driverId
        params["ParkingCity"] = cityId
        params["ParkingZone"] = zoneId
        params["ParkingOperation"] = action.code
        params["UserName"] = networkUtils.userName
        params["Password"] = networkUtils.password
        params["Signature"] = networkUtils.getSignature(params)
        params["LangId"] = languageManager.languageCode
        params["DeviceToken"] = utils.deviceToken
        return parkingApi.sendParkingAction(params).results
    }

    companion object {
        private const val COMMAND_GET_CARS = "GetCars"
    }
}
