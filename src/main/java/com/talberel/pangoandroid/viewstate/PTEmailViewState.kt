package com.talberel.pangoandroid.viewstate

/**
 * The email step of the public transport registration: a valid address, a local pattern error, or
 * the server's refusal, each error with the text to show on the field.
 */
sealed class PTEmailViewState {
    object ValidData : PTEmailViewState()
    data class Error(val message: String) : PTEmailViewState()
    data class ServerVerificationError(val message: String) : PTEmailViewState()
}
