package com.talberel.pangoandroid.repos.wallet

/** The driver's wallet. Nothing in the app calls it yet. */
interface WalletRepo
