package com.talberel.pangoandroid.managers

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The settings kept encrypted (the user's login details), in "MyPrefsFileEncrypted". Where the
 * device gives no key store the error is logged and a private plain file is used instead.
 */
@Singleton
class EncryptedSharedPrefUtils @Inject constructor(
    private val application: Application,
    private val gson: Gson,
    private val logger: PLogger
) {

    private val prefs: SharedPreferences by lazy {
        try {
            val masterKey = MasterKey.Builder(application).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            EncryptedSharedPreferences.create(
                application, PREFS_NAME, masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            PLogger.error(TAG, "encrypted settings unavailable, using the plain file", e, null,
                PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS)
            application.getSharedPreferences(PREFS_NAME + "_plain", Context.MODE_PRIVATE)
        }
    }

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun <T> getObject(key: String, type: Class<T>): T? = getString(key, null)?.let { gson.fromJson(it, type) }
    fun putObject(key: String, value: Any?) = putString(key, value?.let { gson.toJson(it) })

    private companion object {
        const val TAG = "EncryptedSharedPrefUtils"
        const val PREFS_NAME = "MyPrefsFileEncrypted"
    }
}
