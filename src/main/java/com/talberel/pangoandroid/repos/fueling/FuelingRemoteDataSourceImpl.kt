package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

class FuelingRemoteDataSourceImpl @Inject constructor(
    private val fuelingApi: PFuelingApi,
    private val networkUtils: NetworkUtils,
    private val utils: Utils,
    private val languageManager: LanguageManager,
    private val sharedPrefManager: SharedPrefManager
) : FuelingRemoteDataSource
