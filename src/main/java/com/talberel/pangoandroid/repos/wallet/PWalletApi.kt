package com.talberel.pangoandroid.repos.wallet

/** The wallet's calls. Nothing in the app calls them yet. */
interface PWalletApi
