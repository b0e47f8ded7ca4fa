package com.talberel.pangoandroid.network.controllers

import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import javax.inject.Inject
import javax.inject.Singleton

/** The driver's services list. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
class GetServicesController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }
}
