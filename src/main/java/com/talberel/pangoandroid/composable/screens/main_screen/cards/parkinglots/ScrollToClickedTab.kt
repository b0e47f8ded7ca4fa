/*
 * Wraps a tab-click callback so that each click launches a coroutine on the given scope, which
 * runs the callback and then animates the pager to the clicked index.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class ScrollToClickedTab(
    private val scope: CoroutineScope,
    private val callback: (
        selectedTabIndex: Int,
        tabModel: MaskIndicatorTabModel
    ) -> Unit,
    private val pagerState: PagerState
) : (Int, MaskIndicatorTabModel) -> Unit {
    override operator fun invoke(index: Int, maskIndicatorTabModel: MaskIndicatorTabModel) {
        // animateScrollToPage suspends, so it needs a coroutine, and the callback runs before any
        // scrolling starts.
        scope.launch {
            callback.invoke(index, maskIndicatorTabModel)
            pagerState.animateScrollToPage(index)
        }
    }
}
