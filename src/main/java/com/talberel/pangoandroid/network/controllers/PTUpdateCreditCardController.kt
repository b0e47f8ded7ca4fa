package com.talberel.pangoandroid.network.controllers

import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/** The public transport payment card's update. Nothing in the app calls it yet, so it holds only what it is made of. */
class PTUpdateCreditCardController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }
}
