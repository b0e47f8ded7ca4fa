/*
 * Registers each worker's factory in a Dagger map keyed by the worker's class, so looking up a
 * worker class yields the factory that builds it. Adding a worker means adding a matching @Binds
 * @IntoMap @WorkerKey entry here.
 */
package com.talberel.pangoandroid.di.modules

import androidx.work.ListenableWorker
import com.talberel.pangoandroid.managers.iparked.IParkedWorker
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory
import com.talberel.pangoandroid.utils_and_helpers.logers.CleanLogsWorker
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds

/** The workers' factories, each bound into the map that PangoWorkerFactory picks from by worker class. */
@Module
interface WorkersBindsModule {

    /**
     * Declares the map even when no entry is bound, so it can still be injected, empty, instead of
     * failing the graph.
     */
    @Multibinds
    fun workerFactories(): Map<Class<out ListenableWorker>, ChildWorkerFactory>

    @Binds
    @IntoMap
    @WorkerKey(ZaztiPreOrderedParkingWorker::class)
    fun bindZaztiPreOrderedParkingWorker(factory: ZaztiPreOrderedParkingWorker.Factory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(IParkedWorker::class)
    fun bindIParkedWorker(factory: IParkedWorker.Factory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(CleanLogsWorker::class)
    fun bindCleanLogsWorker(factory: CleanLogsWorker.Factory): ChildWorkerFactory
}
