package com.talberel.pangoandroid.repos.pango_params

import com.talberel.pangoandroid.network.responses.GetParamsResponse
import com.talberel.pangoandroid.network.responses.Results
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The server's params, read from coroutines (a Retrofit of its own, with Gson). */
interface PParamsApi {

    @GET(RelativePaths.PARAMS)
    suspend fun getParams(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Results<GetParamsResponse>

    object RelativePaths {
        const val PARAMS = "PangoAPI/Config/Params"
    }
}
