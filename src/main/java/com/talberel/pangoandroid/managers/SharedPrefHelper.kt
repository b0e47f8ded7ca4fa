package com.talberel.pangoandroid.managers

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One door to the settings: the login details go to the encrypted file, the rest to the plain
 * one. On creation, login details and server left by the app's old version are moved over (unless
 * the new settings already hold a login) and removed from where the old version kept them.
 */
@Singleton
class SharedPrefHelper @Inject constructor(
    application: Application,
    private val prefUtils: SharedPrefUtils,
    oldVersionPrefUtils: SharedPrefUtilsOldVersion,
    private val encryptedPrefUtils: EncryptedSharedPrefUtils
) {

    init {
        if (oldVersionPrefUtils.hasLoginDetails() && getSecureString(KEY_LOGIN_PHONE, null).isNullOrEmpty()) {
            putSecureString(KEY_LOGIN_PHONE, oldVersionPrefUtils.phoneNumber)
            putSecureString(KEY_LOGIN_CAR, oldVersionPrefUtils.carNumber)
            oldVersionPrefUtils.email?.let { putString(KEY_EMAIL, it) }
            oldVersionPrefUtils.serverEnvironment?.let { putString(KEY_SERVER_ENVIRONMENT, it.uppercase()) }
        }
        oldVersionPrefUtils.clear()
    }

    fun getSecureString(key: String, defaultValue: String?): String? = encryptedPrefUtils.getString(key, defaultValue)
    fun putSecureString(key: String, value: String?) = encryptedPrefUtils.putString(key, value)
    fun removeSecure(key: String) = encryptedPrefUtils.remove(key)

    fun getString(key: String, defaultValue: String?): String? = prefUtils.getString(key, defaultValue)
    fun putString(key: String, value: String?) = prefUtils.putString(key, value)
    fun getInt(key: String, defaultValue: Int): Int = prefUtils.getInt(key, defaultValue)
    fun putInt(key: String, value: Int) = prefUtils.putInt(key, value)
    fun getLong(key: String, defaultValue: Long): Long = prefUtils.getLong(key, defaultValue)
    fun putLong(key: String, value: Long) = prefUtils.putLong(key, value)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefUtils.getBoolean(key, defaultValue)
    fun putBoolean(key: String, value: Boolean) = prefUtils.putBoolean(key, value)
    fun remove(key: String) = prefUtils.remove(key)

    companion object {
        const val KEY_LOGIN_PHONE = "LoginPhone"
        const val KEY_LOGIN_CAR = "LoginCarNumber"
        const val KEY_USER_NAME = "UserName"
        const val KEY_PASSWORD = "Password"
        const val KEY_EMAIL = "Email"
        const val KEY_SERVER_ENVIRONMENT = "ServerEnvironment"
    }
}
