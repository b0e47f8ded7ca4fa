package com.talberel.pangoandroid.di.modules

import dagger.MapKey

/**
 * Dagger map key for worker bindings
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class WorkerKey
