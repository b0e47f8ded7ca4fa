package com.talberel.pangoandroid.repos.mapango

/** The MaPango service's calls. Nothing in the app calls them yet. */
interface PMaPangoApi
