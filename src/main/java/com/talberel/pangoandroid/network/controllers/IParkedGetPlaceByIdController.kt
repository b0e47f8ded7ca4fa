/*
 * Fetches place details by id through the coroutine API, first adjusting the driver's language
 * code to the form this endpoint is sent.
 */
package com.talberel.pangoandroid.network.controllers

import android.text.TextUtils
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.responses.PlaceInfoResponse
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IParkedGetPlaceByIdController @Inject constructor(
    private val apiCoroutines: PApiCoroutines,
    private val languageManager: LanguageManager
) : AbsNetworkController() {
    suspend fun fetchPlaceById(key: String, placeId: String): PlaceInfoResponse {
        // Lowercasing with the default locale makes the check case-insensitive: "HE" or "he" is
        // sent as "iw", while a code such as "en" is sent as read.
        var lang = languageManager.driverLanguage.languageShortcut
        // Hebrew is sent with the "iw" code
        if (TextUtils.equals(lang.lowercase(Locale.getDefault()), "he")) {
            lang = "iw"
        }
        // Suspends until the API returns; any exception it throws reaches the caller unhandled.
        return apiCoroutines.getPlaceById(key, placeId, lang)
    }
}
