package com.talberel.pangoandroid.repos.pango_params

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.responses.GetParamsResponse
import javax.inject.Inject

/** Asks the server for the params in the app's language. */
class ParamsRemoteDataSourceImpl @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val paramsApi: PParamsApi,
    private val languageManager: LanguageManager
) {

    suspend fun fetchParams(): GetParamsResponse? {
        val params = LinkedHashMap<String, Any>()
        params["ShopNumber"] = AbsNetworkController.SHOP_NUMBER
        params["Username"] = sharedPrefManager.userName ?: ""
        params["LangId"] = languageManager.languageCode
        return paramsApi.getParams(params).results
    }
}
