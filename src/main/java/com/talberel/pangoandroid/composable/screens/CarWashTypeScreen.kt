/*
 * Shows a bottom-sheet screen for choosing a car-wash type: vehicle-category tabs, a list of wash
 * services with prices, a charge note and a footer. CarWashTypeScreen observes the view model's
 * screen model and wires the user's actions to it. CarWashTypeScreenContainer is stateless and
 * only draws the model, sending each tap back through lambdas. Closing the sheet is shared:
 * choosing a service and tapping the "hear more" text each run the close path after notifying the
 * view model. The preview draws the container with fixed sample data.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.withStyle
import com.talberel.pangoandroid.composable.components.AppBarTitle
import com.talberel.pangoandroid.composable.components.BottomSheetLine
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabRow
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.closeIconModel
import com.talberel.pangoandroid.composable.theme.appBarTitleStyle
import com.talberel.pangoandroid.composable.theme.bodyTextStyle
import com.talberel.pangoandroid.composable.theme.chargeInfoStyle
import com.talberel.pangoandroid.composable.theme.dividerColor
import com.talberel.pangoandroid.composable.theme.footerStyle
import com.talberel.pangoandroid.composable.theme.secondaryTextStyle
import com.talberel.pangoandroid.composable.theme.tabBorderColor
import com.talberel.pangoandroid.composable.theme.tabIndicatorColor
import com.talberel.pangoandroid.composable.theme.tabRowBackgroundColor
import com.talberel.pangoandroid.composable.theme.tabSelectedTextColor
import com.talberel.pangoandroid.composable.theme.tabUnselectedTextColor
import com.talberel.pangoandroid.extentions.bold
import com.talberel.pangoandroid.network.requests.WashServicesAvailable
import com.talberel.pangoandroid.vm.CarWashVM
import com.talberel.pangoandroid.vm.formatPrice
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CarWashTypeScreen(
    viewModel: CarWashVM,
    scaffoldState: BottomSheetScaffoldState
) {
    // observeAsState starts from the LiveData's current value, and the value is unwrapped with !!
    // below, so the model must already be set before this screen is first composed.
    val model: State<CarWashTypeScreenModel?> = viewModel.getModel().observeAsState()
    // This scope is tied to this composition, so a sheet collapse still running is cancelled if
    // the screen leaves composition.
    val scope = rememberCoroutineScope()


     // collapse() suspends while the sheet animates, so it runs in a coroutine.
     // viewModel.onBackClick() is called straight away rather than after the animation ends, so
     // the view model sees the close before the sheet has finished collapsing.
     fun onXClick() {
        scope.launch {
            scaffoldState.bottomSheetState.collapse()
        }
        viewModel.onBackClick()
    }

    // The tab's index is not used; only the tab model goes to the view model.
    fun onTabChanged(index: Int, tab: MaskIndicatorTabModel) {
        viewModel.onTabChanged(tab)
    }

    // The container supplies (description, service), and the view model takes them in the opposite
    // order. After the view model is told of the choice, the sheet is closed and onBackClick is
    // also called.
    fun onServiceClick(packageDesc: String, available: WashServicesAvailable) {
        viewModel.onServiceClick(available, packageDesc)
        onXClick()
    }

     // Like onServiceClick, this notifies the view model first and then runs the close path, so
     // the sheet collapses after the tap.
     fun onHearMoreClick() {
        viewModel.onHearMoreClick()
        onXClick()
    }

    CarWashTypeScreenContainer(
        model = model.value!!,
        onXClick = { onXClick() },
        onTabChanged = { index, tab -> onTabChanged(index, tab) },
        onServiceClick = { s, washServicesAvailable -> onServiceClick(s, washServicesAvailable) },
        onHearMoreClick = { onHearMoreClick() }
    )
}


/**
 * Lays out the sheet top to bottom inside a column with 30dp side padding. It keeps no state of
 * its own, so each change of model redraws it.
 */
@Composable
private fun CarWashTypeScreenContainer(
    model: CarWashTypeScreenModel,
    onXClick: () -> Unit,
    onTabChanged: (Int, MaskIndicatorTabModel) -> Unit,
    onServiceClick: (String, WashServicesAvailable) -> Unit,
    onHearMoreClick: () -> Unit,
) {
    Surface {
        Column(
            Modifier.padding(start = 30.dp, end = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // The sheet's drag handle is centred even though the column aligns its children to the
            // start.
            BottomSheetLine(Modifier.align(Alignment.CenterHorizontally))
            Spacer(modifier = Modifier.height(4.dp))
            // The close icon in the app bar takes the same close path as the other exits. The
            // theme title style is copied with only its font size set to 17sp.
            PangoAppBar(
                navigationIcon = closeIconModel(),
                title = AppBarTitle(
                    text = model.appBarTitle,
                    style = appBarTitleStyle().copy(fontSize = 17.sp)
                ),
                contentPadding = PaddingValues(),
                onBackClick = { onXClick() }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The shape and the four colours are passed by position, so their order must match
            // MaskIndicatorTabRow's parameter order. The named arguments that follow do not depend
            // on position.
            MaskIndicatorTabRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                tabs = model.tabModels,
                CircleShape,
                tabRowBackgroundColor(),
                tabIndicatorColor(),
                tabSelectedTextColor(),
                tabUnselectedTextColor(),
                onTabClick = { index, tab -> onTabChanged(index, tab) },
                borderColor = tabBorderColor(),
                contentColor = tabSelectedTextColor()
            )
            Spacer(modifier = Modifier.height(10.dp))
            // A spring with stiffness 200f is softer than Compose's default, so when a tab change
            // swaps washTypeList the list's height animates more slowly to its new size.
            LazyColumn(modifier = Modifier.animateContentSize(animationSpec = spring(stiffness = 200f))) {
                items(
                    items = model.washTypeList,
                    itemContent = { WashTypeListItem(model.packageDesc, it, onServiceClick) }
                )
            }

            Spacer(modifier = Modifier.height(18.dp))
            Text(
                text = model.chargeInfo,
                modifier = Modifier
                    .fillMaxWidth(),
                style = chargeInfoStyle()
            )

            Spacer(modifier = Modifier.height(16.dp))

            // hasSimple picks exactly one footer. When true, the footer text is shown and cannot
            // be tapped. When false, the centred hearMore text is shown, is clickable, and is
            // followed by an extra 7dp spacer.
            if (model.hasSimple) {
                Text(
                    text = model.footer.bold("b", SpanStyle(fontWeight = FontWeight.Bold)),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = footerStyle()
                )
            } else {

                // The 5dp padding sits before clickable in the chain, so the padded area is
                // outside the tap target.
                Text(
                    text = model.hearMore
                        .bold("b", SpanStyle(fontWeight = FontWeight.Bold)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 5.dp)
                        .clickable { onHearMoreClick() },
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    style = bodyTextStyle()

                )

                Spacer(modifier = Modifier.height(7.dp))

            }


            Spacer(modifier = Modifier.height(18.dp))

        }
    }
}

/**
 * Draws one service row. The whole column is one tap target that reports the given packageDesc and
 * service.
 */
@Composable
internal fun WashTypeListItem(
    packageDesc: String,
    available: WashServicesAvailable,
    onServiceClick: (String, WashServicesAvailable) -> Unit
) {
    Column(
        modifier = Modifier
            .clickable { onServiceClick(packageDesc, available) }
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = buildAnnotatedString {
                    // Only the service name is bold at 17sp. The description is appended after a
                    // space in the body style.
                    withStyle(
                        SpanStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        // A null serviceName shows as an empty bold span, so the row then starts
                        // with the space and the description.
                        append(available.serviceName ?: "")
                    }
                    append(" $packageDesc")
                },
                modifier = Modifier.weight(1f),
                style = bodyTextStyle()
            )
            Text(
                text = formatPrice(available.price)+" ₪",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                style = bodyTextStyle()
            )

        }
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = available.marketingText ?: "",
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Start,
                style = secondaryTextStyle()

            )
            Text(

                text = formatPrice(available.alternatePrice)+" ₪",
                style = secondaryTextStyle()
            )
        }

        Spacer(modifier = Modifier.height(7.dp))
        // Each row ends with a 1dp divider, so the last row also has a line under it.
        Divider(
            color = dividerColor(),
            thickness = 1.dp
        )
    }


}

/**
 * Draws the container with no view model. All four callbacks do nothing, and hasSimple is false,
 * so the clickable hearMore branch is the one shown.
 */
@Preview
@Composable
fun CarWashTypeScreenPreview() {
    CarWashTypeScreenContainer(
        model = CarWashTypeScreenModel(
            appBarTitle = "איזה סוג שטיפה?",
            packageDesc = ",",
            hasSimple = false,
            tabModels = listOf(
                MaskIndicatorTabModel(
                    text = "פרטי", isSelected = true
                ),
                MaskIndicatorTabModel(text = "מסחרי/ ג’יפון", isSelected = false)
            ),
            washTypeList = listOf(
                WashServicesAvailable(
                    serviceId = null, serviceName = "חיצונית", marketingText = "מחיר למנוי סימפל",
                    alternateServiceName = "(מנוי בסיסי)", price = 8.0f, alternatePrice = 18f, washCarType = 3, washType = 9
                ),
                WashServicesAvailable(
                    serviceId = null, serviceName = "חיצונית+פנימית", marketingText = "מחיר למנוי סימפל",
                    alternateServiceName = "(מנוי בסיסי)", price = 45.0f, alternatePrice = 55f, washCarType = 2, washType = 9
                ),

                ),
            chargeInfo = "החיוב יתבצע בזמן השטיפה",
            footer = "לקוחות סימפל משלמים פחות.<b>רוצה לשמוע עוד?</b>",
            hearMore = "*המחירים עשויים להשתנות מעת לעת בכפוף לשיקול דעתה הבלעדי של החברה"
        ),
        onXClick = { },
        onTabChanged = { integer, maskIndicatorTabModel -> },
        onServiceClick = { s, washServicesAvailable -> },
        onHearMoreClick = { }
    )
}
