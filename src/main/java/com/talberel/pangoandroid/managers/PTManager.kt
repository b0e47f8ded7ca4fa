package com.talberel.pangoandroid.managers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The public transport payment registration under way: the ids the registration gave, and the
 * transaction and payment page of the credit card step.
 */
@Singleton
class PTManager @Inject constructor() {

    private var registrationId: String? = null
    private var sessionId: String? = null
    private var transactionId: String? = null
    private var paymentUrl: String? = null

    fun getRegistrationId(): String? = registrationId

    fun setRegistrationId(registrationId: String?) {
        this.registrationId = registrationId
    }

    fun getSessionId(): String? = sessionId

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getTransactionId(): String? = transactionId

    fun setTransactionId(transactionId: String?) {
        this.transactionId = transactionId
    }

    fun getPaymentUrl(): String? = paymentUrl

    fun setPaymentUrl(paymentUrl: String?) {
        this.paymentUrl = paymentUrl
    }
}
