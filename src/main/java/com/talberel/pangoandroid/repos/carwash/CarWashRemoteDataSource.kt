package com.talberel.pangoandroid.repos.carwash

/** The car wash orders as the server holds them. Nothing in the app calls it yet. */
interface CarWashRemoteDataSource
