package com.talberel.pangoandroid.repos.carwash

/** The driver's car wash orders. Nothing in the app calls it yet. */
interface CarWashRepository
