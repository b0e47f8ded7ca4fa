package com.talberel.pangoandroid.di.modules

import dagger.Module

@Module
interface WorkersBindsModule
