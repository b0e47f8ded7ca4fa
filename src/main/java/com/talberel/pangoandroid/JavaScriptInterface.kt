/*
 * Receives JSON messages from web page JavaScript through a bridge named AndroidBridge and acts on
 * them by their action field. Analytics messages for the leanplum provider are tracked with
 * Leanplum, a joinSimple event and navigation requests become app events sent through
 * EventManager, and close or unknown actions do nothing. Any message that fails to parse or lacks
 * an action is logged and then dropped.
 */
package com.talberel.pangoandroid

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.leanplum.Leanplum
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger

class JavaScriptInterface(private var context: Context, private var webView: WebView) {
    companion object {
        val bridgeName = "AndroidBridge"
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        PLogger.log(bridgeName, message)
        // Malformed JSON makes Gson throw JsonParseException, and a null message makes it return
        // null; either way the method returns early.
        val jsonObject = try {
            Gson().fromJson(message, HTMLObject::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        // Reading action can throw UninitializedPropertyAccessException when the JSON omitted it,
        // so such messages are ignored.
        val action = try {
            jsonObject.action
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        when (action) {
            "analytics" -> if ("leanplum" == jsonObject.data?.provider) {
                Leanplum.track(jsonObject.data?.event)
            }
            "close" -> {
            }
            "event" -> if ("joinSimple" == jsonObject.data?.event) {
                EventManager.getInstance().createEvent("get_account_details").build().send(context)
                PLogger.log(bridgeName, "JOIN_SIMPLE")
            }
            "navigation" -> {
                // A navigation message without navigateTo sends nothing.
                val path = jsonObject.data?.navigateTo
                if (path != null)
                    EventManager.getInstance().createEvent("navigate_to_app_link_from_web").putExtra("navigate_to_app_link_extra", path).build()
                        .send(context)
            }
        }
    }
}
