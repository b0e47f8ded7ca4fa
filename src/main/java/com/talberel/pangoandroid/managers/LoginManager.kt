package com.talberel.pangoandroid.managers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The login flow as the login screens and the account repository share it: the phone and car a
 * login is under way with (kept between its stages: the SMS code, the account details), and
 * whether the user is logged in.
 */
@Singleton
class LoginManager @Inject constructor() {

    sealed class LoginState {
        object LoggedOut : LoginState()
        data class InProgress(val phoneNumber: String, val carNumber: String, val accountId: Int) : LoginState()
        data class LoggedIn(val accountId: Int) : LoginState()
    }

    private val state = MutableStateFlow<LoginState>(LoginState.LoggedOut)

    val loginState: StateFlow<LoginState> get() = state

    /** A login began with these details; the account id is the one the first stage answered (0 if none yet). */
    fun onLoginStarted(phoneNumber: String, carNumber: String, accountId: Int) {
        state.value = LoginState.InProgress(phoneNumber, carNumber, accountId)
    }

    /** The login under way, null when none is. */
    val loginInProgress: LoginState.InProgress? get() = state.value as? LoginState.InProgress

    fun onLoggedIn(accountId: Int) {
        state.value = LoginState.LoggedIn(accountId)
    }

    fun onLoggedOut() {
        state.value = LoginState.LoggedOut
    }

    fun isLoggedIn(): Boolean = state.value is LoginState.LoggedIn
}
