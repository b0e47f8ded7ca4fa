/*
 * Renders a parking-lots card as a column holding a two-line title, a centered description, a tab
 * row and a footer, all read from a ParkingLotsCardState. One overload of ParkingLotsCardContainer
 * is stateless: it draws the state it is given and forwards tab clicks and indicator animation
 * ends to caller lambdas. The other overload takes a ParkingPaymentLotsVM, observes its state
 * LiveData and navigation commands against a NavController, and routes both callbacks back into
 * the view model. DummyParkingLotsCard feeds fixed literal content into the stateless overload so
 * the preview can render without a view model.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.ListenToVMEvents
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabRow
import com.talberel.pangoandroid.composable.components.TextOnTopTheOther
import com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots.ParkingLotsCardState
import com.talberel.pangoandroid.composable.theme.AppTheme
import com.talberel.pangoandroid.composable.theme.cardDescriptionTextStyle
import com.talberel.pangoandroid.composable.theme.cardFooterTextStyle
import com.talberel.pangoandroid.composable.theme.tabRowBackgroundColor
import com.talberel.pangoandroid.composable.theme.tabRowTextColor
import com.talberel.pangoandroid.extentions.ObserveNavCommands
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM

/**
 * Builds a fixed state with two tabs, where only the first has an icon, and passes a no-op
 * animation listener. onTabSelected defaults to a no-op so callers such as the preview can omit
 * it.
 */
@Composable
fun DummyParkingLotsCard(
    onTabSelected: (Int, MaskIndicatorTabModel) -> Unit = { _, _ -> }
) {
    ParkingLotsCardContainer(
        parkingLotsCardState = ParkingLotsCardState(
            title = "\u05ea\u05e9\u05dc\u05d5\u05dd",
            subtitle = "\u05d1\u05d7\u05e0\u05d9\u05d5\u05e0\u05d9\u05dd",
            text = "\u05de\u05d4 \u05de\u05d5\u05e4\u05d9\u05e2" + System.lineSeparator() +
                "\u05e2\u05dc \u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05d7\u05e0\u05d9\u05d4?",
            tabs = listOf(
                MaskIndicatorTabModel(
                    text = "\u05e7\u05d5\u05d3 QR",
                    icon = R.drawable.button_ic_qr_code
                ),
                MaskIndicatorTabModel(
                    text = "\u05e7\u05d5\u05d3 \u05de\u05e1\u05e4\u05e8\u05d9",
                )
            ),
            bottomText = "\u05d0\u05e4\u05e9\u05e8 \u05dc\u05d4\u05e4\u05e2\u05d9\u05dc \u05d7\u05e0\u05d9\u05d4 \u05db\u05d1\u05e8 \u05d1\u05db\u05e0\u05d9\u05e1\u05d4 \u05dc\u05d7\u05e0\u05d9\u05d5\u05df, \u05d4\u05ea\u05e9\u05dc\u05d5\u05dd \u05de\u05d1\u05d5\u05e6\u05e2 \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9\u05ea \u05d1\u05d9\u05e6\u05d9\u05d0\u05d4."
        ),
        onTabClick = onTabSelected,
        animationEndListener = {}
    )
}

/**
 * Holds no selection of its own, so tab-row events reach the outside only through onTabClick and
 * animationEndListener.
 */
@Composable
fun ParkingLotsCardContainer(
    parkingLotsCardState: ParkingLotsCardState,
    onTabClick: (Int, MaskIndicatorTabModel) -> Unit,
    animationEndListener: () -> Unit
) {

    Column(
        modifier = Modifier.mainCardPadding()
            .semantics(mergeDescendants = false) {
                // Joins title and subtitle with one space, so title "A" and subtitle "B" give "A
                // B". mergeDescendants is false, so the children keep their own semantics nodes.
                contentDescription = "${parkingLotsCardState.title} ${parkingLotsCardState.subtitle}"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each child here sets mergeDescendants = true with an empty block, so each one forms its
        // own accessibility node that reads its contents together.
        TextOnTopTheOther(
            smallTitle = parkingLotsCardState.title,
            bigTitle = parkingLotsCardState.subtitle,
            modifier = Modifier.semantics(mergeDescendants = true) {}
        )

        // The centering applies only to this text; the other children follow the column's Start
        // alignment.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentWidth()
                .padding(
                    top = 49.dp,
                    bottom = 34.dp
                ).semantics(mergeDescendants = true) {},
            text = parkingLotsCardState.text,
            style = cardDescriptionTextStyle().copy(textAlign = TextAlign.Center),
        )


        // RoundedCornerShape(50) is a percentage of the indicator's size, so the indicator gets
        // fully rounded ends inside the 45 dp row.
        MaskIndicatorTabRow(
            modifier = Modifier.height(45.dp).padding(horizontal = 6.dp),
            tabs = parkingLotsCardState.tabs,
            indicatorShape = RoundedCornerShape(50),
            backgroundColor = tabRowBackgroundColor(),
            selectedColor = Color(0x3B007DFF),
            unselectedColor = tabRowTextColor(),
            indicatorColor = Color(0xFF38311A),
            onTabClick = onTabClick,
            onAnimationEnd = animationEndListener
        )

        // Changes only the font size and letter spacing of the shared footer style and keeps its
        // other attributes.
        Text(
            modifier = Modifier
                .padding(horizontal = 6.dp)
                .padding(top = 44.dp)
                .semantics(mergeDescendants = true) {},
            text = parkingLotsCardState.bottomText,
            style = cardFooterTextStyle().copy(fontSize = 15.sp, letterSpacing = (-0.23).sp),
        )
    }
}

/**
 * Calls ListenToVMEvents and ObserveNavCommands with the same NavController each time it composes,
 * then hands rendering to the stateless overload.
 */
@Composable
fun ParkingLotsCardContainer(
    parkingPaymentLotsVM: ParkingPaymentLotsVM,
    navController: NavController
) {
    com.talberel.pangoandroid.composable.components.ListenToVMEvents(navController)

    // observeAsState yields null until the LiveData holds a value, so the let block below is
    // skipped and nothing is drawn until then.
    val parkingLotsCardState by parkingPaymentLotsVM.parkingLotsCardStateLiveData.observeAsState()

    parkingPaymentLotsVM.navCommands.ObserveNavCommands(navController)

    parkingLotsCardState?.let { nonNullState ->
        ParkingLotsCardContainer(
            parkingLotsCardState = nonNullState,
            onTabClick = { index, tabModel ->
                val isAlreadySelected = parkingPaymentLotsVM.selectedTabIndex == index
                parkingPaymentLotsVM.onTabSelected(index, tabModel)

                // If it's already selected and clicked again, trigger the "animationEnd"
                if (isAlreadySelected) {
                    // The check runs before onTabSelected, so it compares against the index from
                    // before the click. A repeat click on the current tab therefore also reaches
                    // onAnimationEnd here, besides the path through animationEndListener.
                    parkingPaymentLotsVM.onAnimationEnd()
                }
            },
            animationEndListener = {
                parkingPaymentLotsVM.onAnimationEnd()
            }
        )
    }
}

/**
 * Wraps the dummy card in AppTheme so the theme-based styles and colors used by the container
 * resolve in the preview.
 */
@Preview(showBackground = true)
@Composable
fun PreviewParkingLotsCard() {
    AppTheme {
        DummyParkingLotsCard()
    }
}
