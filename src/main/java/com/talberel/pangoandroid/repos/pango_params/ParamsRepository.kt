package com.talberel.pangoandroid.repos.pango_params

import com.talberel.pangoandroid.network.responses.GetParamsResponse
import kotlinx.coroutines.flow.Flow

/** Where the app's params come from: each value is the latest set the server (or its cache) gave. */
interface ParamsRepository {
    val params: Flow<GetParamsResponse>
}
