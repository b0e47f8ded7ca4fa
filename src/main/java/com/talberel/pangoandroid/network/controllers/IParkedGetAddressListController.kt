/*
 * Runs an iParked address search through the coroutine API, in the driver's chosen language and
 * limited to one country. getAddressList suspends until the API answers and returns the
 * GooglePlacesResponse as it comes.
 */
package com.talberel.pangoandroid.network.controllers

import android.text.TextUtils

import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.responses.GooglePlacesResponse

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IParkedGetAddressListController @Inject constructor(
    private val apiCoroutines: PApiCoroutines,
    private val languageManager: LanguageManager
) : AbsNetworkController() {

    suspend fun getAddressList(
        key: String,
        query: String,
        country: String
    ): GooglePlacesResponse {

        val language = languageManager.driverLanguage
        // The shortcut is lowercased with the default locale both for the check and for the
        // request, so "HE" is also turned into "iw".
        var languageShortcut = language.languageShortcut
        // Hebrew is requested with the 'iw' language code
        if (TextUtils.equals(languageShortcut.lowercase(Locale.getDefault()), "he")) {
            languageShortcut = "iw"
        }

        // The country filter is sent as "country:" followed by the argument, so a country of "il"
        // gives "country:il".
        return apiCoroutines.getAddressSearchList(
            key,
            query,
            languageShortcut.lowercase(
                Locale.getDefault()
            ),
            "country:$country"
        )
    }
}
