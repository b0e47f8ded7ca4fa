package com.talberel.pangoandroid.utils_and_helpers.logers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/** One log file a day, named after the day: log_2024-05-31.txt. */
class LogsFileProviderDaily @Inject constructor() : LogsFileProvider {

    override fun getLogFile(logsDir: File): File =
        File(logsDir, "log_" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".txt")
}
