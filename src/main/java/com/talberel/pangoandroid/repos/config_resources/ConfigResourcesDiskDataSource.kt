package com.talberel.pangoandroid.repos.config_resources

import com.talberel.pangoandroid.network.responses.GetStringsResponse

/** The display strings kept on the device: the last the server gave for each language, and those bundled with the app. */
interface ConfigResourcesDiskDataSource {
    fun getStrings(langId: Int): GetStringsResponse?
    fun saveStrings(langId: Int, strings: GetStringsResponse)
    fun getHardCodedStringsJson(): String?
}
