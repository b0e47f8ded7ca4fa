package com.talberel.pangoandroid.network.requests

/** Makes the signature of the JSON requests that carry the logged-in user's common values. */
interface SignaturesFactory {
    /** The signature over shop, credentials, account, phone, car and driver, URL-decoded for a JSON body. */
    fun createSignature(userName: String, password: String): String
}
