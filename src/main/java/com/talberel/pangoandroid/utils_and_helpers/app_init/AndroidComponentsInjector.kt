/*
 * Combines Dagger's activity, service and broadcast receiver injector interfaces into one type for
 * an implementer.
 */
package com.talberel.pangoandroid.utils_and_helpers.app_init

import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector
import dagger.android.HasServiceInjector

interface AndroidComponentsInjector
    : HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector
