/*
 * Gson target that pairs an action with optional HTMLData; both setters are private to outside
 * code.
 */
package com.talberel.pangoandroid

import com.google.gson.annotations.SerializedName

class HTMLObject {

    @SerializedName("action")
    lateinit var action: String
        private set

    @SerializedName("data")
    var data: HTMLData? = null
        private set
}
