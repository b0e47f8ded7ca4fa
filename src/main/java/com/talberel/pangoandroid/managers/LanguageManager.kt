package com.talberel.pangoandroid.managers

import android.app.Application
import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's language: the one chosen is kept in the settings file and put on the app's resources,
 * so it holds after a restart. Hebrew until one is chosen.
 */
@Singleton
class LanguageManager @Inject constructor(
    private val application: Application,
    private val gson: Gson,
    private val logger: PLogger
) {

    /** A language by its server id (languageCode) and its code (languageShortcut, e.g. "he"). */
    data class Language(val languageCode: Int, val languageShortcut: String) {
        val direction: Int
            get() = if (languageShortcut in RTL_LANGUAGES) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    private val prefs = application.getSharedPreferences(SharedPrefUtils.PREFS_NAME, Context.MODE_PRIVATE)

    var currentLanguage: Language = prefs.getString(KEY_LANGUAGE, null)
        ?.let { runCatching { gson.fromJson(it, Language::class.java) }.getOrNull() }
        ?: DEFAULT_LANGUAGE
        private set

    init {
        applyLocale(currentLanguage)
    }

    /** The language of the texts shown to the driver: the app's language. */
    val driverLanguage: Language get() = currentLanguage

    val languageCode: Int get() = currentLanguage.languageCode

    val languageShortcut: String get() = currentLanguage.languageShortcut

    fun setCurrentLanguage(language: Language) {
        currentLanguage = language
        prefs.edit().putString(KEY_LANGUAGE, gson.toJson(language)).apply()
        applyLocale(language)
        PLogger.info(TAG, "language set", null, mapOf<String, Any>("language" to language.languageShortcut),
            PLogger.LogService.THIRD_PARTY_LOG)
    }

    /** The version of the strings held for a language, 0 when none are held. */
    fun getStringsVersion(languageCode: Int): Int = prefs.getInt(KEY_STRINGS_VERSION + languageCode, 0)

    fun setStringsVersion(languageCode: Int, version: Int) =
        prefs.edit().putInt(KEY_STRINGS_VERSION + languageCode, version).apply()

    @Suppress("DEPRECATION")
    private fun applyLocale(language: Language) {
        val locale = Locale(language.languageShortcut)
        Locale.setDefault(locale)
        val resources = application.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private companion object {
        const val TAG = "LanguageManager"
        const val KEY_LANGUAGE = "CurrentLanguage"
        const val KEY_STRINGS_VERSION = "StringsVersion_"
        val RTL_LANGUAGES = setOf("he", "iw", "ar")
        val DEFAULT_LANGUAGE = Language(1, "he")
    }
}
