package com.talberel.pangoandroid.repos.config_resources

import com.talberel.pangoandroid.network.responses.GetStringsResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The server's display strings, read from coroutines. */
interface PConfigResourcesApi {

    @GET(RelativePaths.STRINGS)
    suspend fun getStrings(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): GetStringsResponse

    object RelativePaths {
        const val STRINGS = "PangoAPI/Config/Strings"
    }
}
