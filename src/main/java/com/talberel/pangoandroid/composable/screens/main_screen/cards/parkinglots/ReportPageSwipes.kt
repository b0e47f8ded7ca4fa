package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.google.accompanist.pager.ExperimentalPagerApi
import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive

/**
 * Observes pager page changes after a short delay and notifies the caller while the scope is active.
 */
@OptIn(ExperimentalPagerApi::class)
internal class ReportPageSwipes(
    private val pagerState: PagerState,
    private val onPageChanged: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (scope.isActive) onPageChanged(page)
        }
    }
}
