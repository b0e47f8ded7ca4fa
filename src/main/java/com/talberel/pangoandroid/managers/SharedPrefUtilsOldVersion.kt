package com.talberel.pangoandroid.managers

import android.app.Application
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads what the app's old version left in "MyPrefsFile" under its own keys: the login phone and
 * car number, the e-mail and the chosen server. Once moved to the new settings they are removed.
 */
@Singleton
class SharedPrefUtilsOldVersion @Inject constructor(application: Application) {

    private val prefs = application.getSharedPreferences(SharedPrefUtils.PREFS_NAME, Context.MODE_PRIVATE)

    val phoneNumber: String? get() = prefs.getString(KEY_PHONE, null)
    val carNumber: String? get() = prefs.getString(KEY_CAR, null)
    val email: String? get() = prefs.getString(KEY_EMAIL, null)
    val serverEnvironment: String? get() = prefs.getString(KEY_SERVER, null)

    fun hasLoginDetails(): Boolean = !phoneNumber.isNullOrEmpty() && !carNumber.isNullOrEmpty()

    fun clear() {
        prefs.edit().remove(KEY_PHONE).remove(KEY_CAR).remove(KEY_EMAIL).remove(KEY_SERVER).apply()
    }

    private companion object {
        const val KEY_PHONE = "PhoneNum"
        const val KEY_CAR = "CarNum"
        const val KEY_EMAIL = "Email"
        const val KEY_SERVER = "ServerEnv"
    }
}
