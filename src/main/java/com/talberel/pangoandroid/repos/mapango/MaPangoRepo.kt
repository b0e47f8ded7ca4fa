package com.talberel.pangoandroid.repos.mapango

/** The MaPango service. Nothing in the app calls it yet. */
interface MaPangoRepo
