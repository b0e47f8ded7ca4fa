/*
 * Service-click callback that ignores its package description and service arguments and does
 * nothing.
 */
package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.network.requests.WashServicesAvailable

internal object WashTypePreviewOnServiceClick : (String, WashServicesAvailable) -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke(packageDesc: String, service: WashServicesAvailable) = Unit
}
