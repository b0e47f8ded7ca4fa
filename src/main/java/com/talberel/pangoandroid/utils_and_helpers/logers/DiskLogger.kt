package com.talberel.pangoandroid.utils_and_helpers.logers

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends log lines, each with its time, to the file the [LogsFileProvider] names in the app's
 * logs folder (files/logs). A line that cannot be written is dropped.
 */
class DiskLogger(context: Context, private val logsFileProvider: LogsFileProvider) {

    val logsDir: File = File(context.filesDir, "logs")

    @Synchronized
    fun log(line: String) {
        try {
            logsDir.mkdirs()
            FileWriter(logsFileProvider.getLogFile(logsDir), true).use {
                it.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date()))
                    .append(" : ").append(line).append('\n')
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The log files kept so far, oldest first. */
    fun getLogFiles(): List<File> = logsDir.listFiles()?.sortedBy { it.name } ?: emptyList()
}
