package com.talberel.pangoandroid.utils_and_helpers.logers

/** Log of the automatic parking detection ("zazti") service. */
interface ZaztiLogger {
    fun log(tag: String, message: String)

    /** Called when the service ends: what is held is handed on and let go. */
    fun release()
}
