package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then asks the requester to bring its content into view.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class BringNicknameIntoView(
    private val requester: BringIntoViewRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        requester.bringIntoView()
    }
}
