package com.talberel.pangoandroid.repos.fueling

/** The driver's fuelling service. Nothing in the app calls it yet. */
interface FuelingRepository
