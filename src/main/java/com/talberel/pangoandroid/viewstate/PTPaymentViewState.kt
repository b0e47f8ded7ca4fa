package com.talberel.pangoandroid.viewstate

/**
 * The payment step of the public transport registration: reset before a payment page is asked
 * for, the loading indicator on or off, and the payment page to load in the web view.
 */
sealed class PTPaymentViewState {
    object Init : PTPaymentViewState()
    data class Loading(val isLoading: Boolean) : PTPaymentViewState()
    data class UpdateWebView(val url: String) : PTPaymentViewState()
}
