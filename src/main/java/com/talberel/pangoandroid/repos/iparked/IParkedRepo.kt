package com.talberel.pangoandroid.repos.iparked

/** The iParked service. Nothing in the app calls it yet. */
interface IParkedRepo
