package com.talberel.pangoandroid.utils_and_helpers.logers

import java.io.File

/** Names the log file that lines written now go to, inside the logs folder. */
interface LogsFileProvider {
    fun getLogFile(logsDir: File): File
}
