/*
 * Exposes a pangoOpenCamera call to web page JavaScript. The call forwards its five texts as
 * extras of a moovit_camera event, which EventManager sends to the context given at construction.
 * The companion holds pangoAPIName, a name for this interface.
 */
package com.talberel.pangoandroid

import android.content.Context
import android.webkit.JavascriptInterface
import com.talberel.pangoandroid.base.broadcastevent.EventManager

class PTRegistrationJavaScriptInterface(private var context: Context) {
    @JavascriptInterface
    fun pangoOpenCamera(
        instructionsText: String,
        exampleText: String,
        helpText: String,
        contactText: String,
        contactNumber: String
    ) {
        // Each argument travels under its own pt_scanner_ extra key, so receivers must read the
        // texts back by these exact keys.
        EventManager
            .getInstance()
            .createEvent("moovit_camera")
            .putExtra("pt_scanner_instruction", instructionsText)
            .putExtra("pt_scanner_example", exampleText)
            .putExtra("pt_scanner_help", helpText)
            .putExtra("pt_scanner_contact", contactText)
            .putExtra("pt_scanner_phone", contactNumber)
            .build().send(context)
    }

    companion object {
        val pangoAPIName: String = "pangoAPI"
    }
}
