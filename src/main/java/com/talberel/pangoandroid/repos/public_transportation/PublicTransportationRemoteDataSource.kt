package com.talberel.pangoandroid.repos.public_transportation

/** The public transport service as the server holds it. Nothing in the app calls it yet. */
interface PublicTransportationRemoteDataSource
