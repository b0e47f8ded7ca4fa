package com.talberel.pangoandroid.repos.account

import com.google.gson.Gson
import com.talberel.pangoandroid.entities.PangoAccount
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.parsers.AccountDetailsParser
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/**
 * Asks the server for the account's details, signed over the shop, phone, car, device and
 * credentials as the account details call is everywhere, and parses the XML answer.
 */
class AccountRemoteDataSourceImpl @Inject constructor(
    private val accountApi: PAccountApi,
    private val utils: Utils,
    private val basePayloadFactory: BasePayloadFactory,
    private val networkUtils: NetworkUtils,
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    private val gson: Gson,
    private val logger: PLogger
) : AccountRemoteDataSource {

    override suspend fun getAccountDetails(accountId: Int, phoneNumber: String?, carNumber: String?): PangoAccount {
        val params = LinkedHashMap<String, Any>()
        params["p_intShopNumber"] = AbsNetworkController.SHOP_NUMBER.toString()
        params["p_strPhoneNumber"] = phoneNumber ?: ""
        params["p_strCarNumber"] = carNumber ?: ""
        params["p_strUDIDNumber"] = sharedPrefManager.uniqueId
        params["userName"] = networkUtils.userName
        params["password"] = networkUtils.password
        params["signature"] = networkUtils.getSignature(params)
        params["P_token"] = utils.deviceToken
        params["LangId"] = languageManager.languageCode
        params["android"] = 1
        return AccountDetailsParser.parseAccountDetails(
            accountApi.getAccountDetails(accountId.toString(), params), utils, gson, logger)
    }
}
