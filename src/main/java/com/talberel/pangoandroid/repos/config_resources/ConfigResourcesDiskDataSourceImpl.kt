package com.talberel.pangoandroid.repos.config_resources

import android.app.Application
import com.google.gson.Gson
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.responses.GetStringsResponse
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Keeps each language's strings as a JSON file in the app's files folder; the bundled strings are
 * read from the app's assets.
 */
class ConfigResourcesDiskDataSourceImpl @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    private val utils: Utils,
    private val application: Application,
    private val gson: Gson,
    private val logger: PLogger
) : ConfigResourcesDiskDataSource {

    private fun stringsFile(langId: Int) = File(File(application.filesDir, FOLDER), "strings_$langId.json")

    override fun getStrings(langId: Int): GetStringsResponse? {
        val file = stringsFile(langId)
        if (!file.exists()) return null
        return try {
            gson.fromJson(file.readText(), GetStringsResponse::class.java)
        } catch (e: Exception) {
            PLogger.error(TAG, "getStrings: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
            null
        }
    }

    override fun saveStrings(langId: Int, strings: GetStringsResponse) {
        val file = stringsFile(langId)
        try {
            file.parentFile?.mkdirs()
            val temp = File(file.parentFile, file.name + ".tmp")
            temp.writeText(gson.toJson(strings))
            if (!temp.renameTo(file)) throw IOException("cannot replace " + file.name)
        } catch (e: IOException) {
            PLogger.error(TAG, "saveStrings: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
        }
    }

    override fun getHardCodedStringsJson(): String? = try {
        utils.getFileContent(application, HARD_CODED_STRINGS)
    } catch (e: IOException) {
        null
    }

    companion object {
        private const val TAG = "ConfigResourcesDisk"
        private const val FOLDER = "config_resources"
        private const val HARD_CODED_STRINGS = "hard_coded_strings.json"
    }
}
