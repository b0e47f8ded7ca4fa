package com.talberel.pangoandroid.network.requests

import android.os.Build
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

class BasePayloadFactoryImpl @Inject constructor(
    private val accountManager: AccountManager,
    private val utils: Utils,
    private val sharedPrefManager: SharedPrefManager,
    private val networkUtils: NetworkUtils,
    private val signaturesFactory: SignaturesFactory,
    private val languageManager: LanguageManager
) : BasePayloadFactory {

    override fun createBasePayload(command: String): BasePayload {
        val userName = networkUtils.userName
        val password = networkUtils.password
        return BasePayload(
            AbsNetworkController.SHOP_NUMBER,
            accountManager.accountId,
            utils.getAppVersionText(sharedPrefManager.serverEnvironment.name),
            sharedPrefManager.loginCarNumber,
            Build.MODEL,
            utils.deviceToken,
            accountManager.driverId,
            languageManager.languageCode,
            Build.VERSION.RELEASE,
            password,
            sharedPrefManager.loginPhone,
            signaturesFactory.createSignature(userName, password),
            networkUtils.udidNumber,
            userName,
            command
        )
    }
}
