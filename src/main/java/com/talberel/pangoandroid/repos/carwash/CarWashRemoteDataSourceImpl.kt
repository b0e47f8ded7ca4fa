package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

class CarWashRemoteDataSourceImpl @Inject constructor(
    private val carWashApi: CarWashApi,
    private val networkUtils: NetworkUtils,
    private val utils: Utils,
    private val languageManager: LanguageManager,
    private val sharedPrefManager: SharedPrefManager,
    private val basePayloadFactory: BasePayloadFactory
) : CarWashRemoteDataSource
