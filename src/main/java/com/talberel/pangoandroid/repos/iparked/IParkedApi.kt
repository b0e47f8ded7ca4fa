package com.talberel.pangoandroid.repos.iparked

/** The iParked service's calls. Nothing in the app calls them yet. */
interface IParkedApi
