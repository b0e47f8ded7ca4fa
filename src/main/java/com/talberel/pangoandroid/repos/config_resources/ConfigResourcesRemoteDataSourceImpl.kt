package com.talberel.pangoandroid.repos.config_resources

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.network.responses.GetStringsResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/** Asks for a language's strings newer than the version held, signed over the shop, credentials, language and version. */
class ConfigResourcesRemoteDataSourceImpl @Inject constructor(
    private val configResourcesApi: PConfigResourcesApi,
    private val languageManager: LanguageManager,
    private val networkUtils: NetworkUtils,
    private val utils: Utils,
    private val sharedPrefManager: SharedPrefManager,
    private val basePayloadFactory: BasePayloadFactory
) : ConfigResourcesRemoteDataSource {

    override suspend fun fetchStrings(langId: Int): GetStringsResponse {
        val params = LinkedHashMap<String, Any>()
        params["shopNumber"] = AbsNetworkController.SHOP_NUMBER
        params["userName"] = networkUtils.userName
        params["password"] = networkUtils.password
        params["LangId"] = langId
        params["stringsVersion"] = languageManager.getStringsVersion(langId).toString()
        params["signature"] = networkUtils.getSignature(params)
        params["DeviceToken"] = utils.deviceToken
        return configResourcesApi.getStrings(params)
    }
}
