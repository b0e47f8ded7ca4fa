package com.talberel.pangoandroid.network.requests

import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject

class SignaturesFactoryImpl @Inject constructor(
    private val accountManager: AccountManager,
    private val networkUtils: NetworkUtils,
    private val sharedPrefManager: SharedPrefManager
) : SignaturesFactory {

    override fun createSignature(userName: String, password: String): String {
        val signed = linkedMapOf<String, Any>(
            "ShopNumber" to AbsNetworkController.SHOP_NUMBER,
            "UserName" to userName,
            "Password" to password,
            "AccountId" to accountManager.accountId,
            "PhoneNumber" to (sharedPrefManager.loginPhone ?: ""),
            "CarNumber" to (sharedPrefManager.loginCarNumber ?: ""),
            "DriverId" to accountManager.driverId
        )
        val signature = networkUtils.getSignature(signed)
        return try {
            URLDecoder.decode(signature, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            signature
        }
    }
}
