package com.talberel.pangoandroid.utils_and_helpers

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat

/**
 * Builds a description of every accessibility event a child requests to send through the host.
 * The description is built but not output anywhere.
 */
class AccessibilityEventLogDelegate internal constructor() : AccessibilityDelegateCompat() {

    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent
    ): Boolean {
        val hostName = host::class.simpleName
        ("\n                     ROOT-" + hostName +
                " onRequestSendAccessibilityEvent:\n                     child: " + child.javaClass.simpleName +
                "\n                     event: " + event + "\n                 ").trimIndent()
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }
}
