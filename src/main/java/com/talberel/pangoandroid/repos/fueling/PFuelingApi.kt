package com.talberel.pangoandroid.repos.fueling

/** The fuelling calls from coroutines. Nothing in the app calls them yet: the fuelling screens use PApi's. */
interface PFuelingApi
