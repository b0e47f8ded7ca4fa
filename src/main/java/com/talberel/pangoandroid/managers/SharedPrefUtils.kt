package com.talberel.pangoandroid.managers

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/** The app's plain settings file, "MyPrefsFile". */
@Singleton
class SharedPrefUtils @Inject constructor(application: Application) {

    private val prefs: SharedPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun contains(key: String): Boolean = prefs.contains(key)
    fun remove(key: String) = prefs.edit().remove(key).apply()

    companion object {
        const val PREFS_NAME = "MyPrefsFile"
    }
}
