package com.talberel.pangoandroid.viewstate

/**
 * The ID step of the public transport registration: a valid ID, a local check error, or the
 * server's refusal of a valid-looking ID, each error with the text to show on the field.
 */
sealed class PTIdentificationViewState {
    object ValidData : PTIdentificationViewState()
    data class Error(val message: String) : PTIdentificationViewState()
    data class ServerVerificationError(val message: String) : PTIdentificationViewState()
}
