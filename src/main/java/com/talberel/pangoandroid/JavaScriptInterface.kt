package com.talberel.pangoandroid

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.leanplum.Leanplum
import com.talberel.pangoandroid.base.broadcastevent.EventManager

class JavaScriptInterface(private var context: Context, private var webView: WebView) {
    companion object {
        val bridgeName = "AndroidBridge"
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        PLogger.log(context, message)
        val jsonObject = Gson().fromJson(message, HTMLObject::class.java)
        when (jsonObject.type) {
            "analytics" -> if ("leanplum" == jsonObject.data?.provider) {
                Leanplum.track(jsonObject.data?.analyticsEvent)
            }
            "close" -> {
            }
            "event" -> if ("joinSimple" == jsonObject.data?.event) {
                EventManager.getInstance().createEvent("get_account_details").build().send(context)
                PLogger.log(context, "JOIN_SIMPLE")
            }
            "navigation" -> {
                val path = jsonObject.data?.appLink
                if (path != null)
                    EventManager.getInstance().createEvent("navigate_to_app_link_from_web").putExtra("navigate_to_app_link_extra", path).build()
                        .send(context)
            }
        }
    }
}
