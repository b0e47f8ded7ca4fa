package com.talberel.pangoandroid.repos.mapango

import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import javax.inject.Inject

class MaPangoRemoteDataImpl @Inject constructor(
    private val maPangoApi: PMaPangoApi,
    private val basePayloadFactory: BasePayloadFactory
)
