package com.talberel.pangoandroid.repos.public_transportation

/** The public transport service's own calls (a Retrofit of its own). Nothing in the app calls them yet. */
interface PublicTransportationApi
