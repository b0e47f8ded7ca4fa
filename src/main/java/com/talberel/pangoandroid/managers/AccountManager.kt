package com.talberel.pangoandroid.managers

import com.talberel.pangoandroid.entities.PangoAccount
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The logged-in account, as the last account details answer gave it. Only what the network layer
 * reads is here so far: the account and its default driver.
 */
@Singleton
class AccountManager @Inject constructor() {

    var account: PangoAccount? = null

    /** The account's id, 0 while no account is held. */
    val accountId: Int get() = account?.id ?: 0

    /** The account's default driver, 0 while no account is held. */
    val driverId: Int get() = account?.defaultDriverId ?: 0
}
