package com.talberel.pangoandroid.utils_and_helpers.logers

import javax.inject.Inject
import javax.inject.Singleton

/** The zazti service's log: its lines go to the app's log (PLogger, which writes the disk log). */
@Singleton
class ZaztiLoggerImpl @Inject constructor(private val logger: PLogger) : ZaztiLogger {

    override fun log(tag: String, message: String) {
        PLogger.log(tag, "Zazti: $message")
    }

    /** The lines are written as they come: nothing is held. */
    override fun release() {}
}
