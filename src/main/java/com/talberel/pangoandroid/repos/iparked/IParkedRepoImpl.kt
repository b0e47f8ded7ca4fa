package com.talberel.pangoandroid.repos.iparked

import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IParkedRepoImpl @Inject constructor(
    private val iParkedApi: IParkedApi,
    private val basePayloadFactory: BasePayloadFactory
) : IParkedRepo
