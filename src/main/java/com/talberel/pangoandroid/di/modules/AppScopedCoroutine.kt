/*
 * Dagger qualifier kept in class files to mark one binding among others of the same type.
 */
package com.talberel.pangoandroid.di.modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppScopedCoroutine
