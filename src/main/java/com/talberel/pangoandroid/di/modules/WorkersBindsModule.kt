package com.talberel.pangoandroid.di.modules

import androidx.work.ListenableWorker
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory
import dagger.Module
import dagger.multibindings.Multibinds

/** The workers' factories, each bound into the map that PangoWorkerFactory picks from by worker class. */
@Module
interface WorkersBindsModule {

    @Multibinds
    fun workerFactories(): Map<Class<out ListenableWorker>, ChildWorkerFactory>
}
