package com.talberel.pangoandroid.repos.mapango

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MaPangoRepoImpl @Inject constructor(
    private val remoteData: MaPangoRemoteDataImpl
) : MaPangoRepo
