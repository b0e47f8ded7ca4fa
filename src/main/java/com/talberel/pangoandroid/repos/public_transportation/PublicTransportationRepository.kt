package com.talberel.pangoandroid.repos.public_transportation

/** The driver's public transport service. Nothing in the app calls it yet. */
interface PublicTransportationRepository
