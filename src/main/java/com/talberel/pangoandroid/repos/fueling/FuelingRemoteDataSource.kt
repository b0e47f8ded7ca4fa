package com.talberel.pangoandroid.repos.fueling

/** The fuelling service as the server holds it. Nothing in the app calls it yet. */
interface FuelingRemoteDataSource
