package com.talberel.pangoandroid.repos.config_resources

import com.talberel.pangoandroid.network.responses.GetStringsResponse

/** The display strings as the server gives them. */
interface ConfigResourcesRemoteDataSource {
    suspend fun fetchStrings(langId: Int): GetStringsResponse
}
