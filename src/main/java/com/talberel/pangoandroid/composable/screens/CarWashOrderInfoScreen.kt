/*
 * Builds a car-wash order confirmation bottom sheet in Jetpack Compose. CarWashOrderInfoScreen
 * reads server strings and the optional fields of a CarWashOrderInfoModel, fills in defaults, and
 * packs them into a CarWashOrderInfoUiState. CarWashOrderInfoContainer is the only renderer of
 * that state: it lays out the title, subtitle, price, optional promotion bubble, a two-row summary
 * table and a checklist. Title, OrderInfoTable and ListItem are the helpers it calls. The close
 * icon and the bubble only forward taps to the caller's lambdas, so any navigation or side effect
 * belongs to the caller.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.Background
import com.talberel.pangoandroid.composable.components.BottomSheetLine
import com.talberel.pangoandroid.composable.components.BubbleLabel
import com.talberel.pangoandroid.composable.components.CostSection
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.Separator
import com.talberel.pangoandroid.composable.components.SummaryListItem
import com.talberel.pangoandroid.composable.components.closeIconModel
import com.talberel.pangoandroid.composable.theme.bodyStyle
import com.talberel.pangoandroid.composable.theme.bubbleStyle
import com.talberel.pangoandroid.composable.theme.costStyle
import com.talberel.pangoandroid.composable.theme.listItemStyle
import com.talberel.pangoandroid.composable.theme.titleStyle
import com.talberel.pangoandroid.composable.utils.serverStringResource
import com.talberel.pangoandroid.composable.utils.bottomSheetMaxHeight
import com.talberel.pangoandroid.vm.formatPrice

/**
 * Renders the container with fixed literal state and no-op callbacks, so neither a model nor
 * serverStringResource is involved.
 */
@Composable
fun CarWashOrderInfoPreview() {
    CarWashOrderInfoContainer(
        CarWashOrderInfoUiState(
            titleRegular = "זהו,",
            titleBold = "אפשר לשטוף",
            subtitle = "החיוב יתבצע בזמן השטיפה",
            costTitle = "הוזמנה שטיפת רכב",
            currencyText = "₪",
            costText = "55",
            promotionText = "לקוח סימפל היה משלם פחות. רוצה לשמוע עוד?",
            washTypeTitle = "סוג השטיפה",
            washTypeValue = "חיצונית+פנימית",
            carTitle = "מי?",
            carNumberFormatted = "77-355-00",
            listTitle = "מה עושים עכשיו?",
            list = listOf(
                "אומרים לשוטף שאנחנו משלמים עם קליקו:)",
                "השוטף יסרוק את לוחית הרישוי",
                "איזה כיף! תיכף הרכב ייצא נקי.."
            )
        ),
        onBubbleClick = {},
        onXClick = {}
    )
}

@Composable
private fun CarWashOrderInfoContainer(
    state: CarWashOrderInfoUiState,
    onBubbleClick: () -> Unit,
    onXClick: () -> Unit
) {
    // The Box draws its children in order, so Background lies underneath, and the app bar and the
    // Column both start at the top-left and overlap. The height comes from bottomSheetMaxHeight
    // called with 60.dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(bottomSheetMaxHeight(60.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Background()
        // The close icon is passed as the right icon, and tapping it calls onXClick.
        PangoAppBar(
            modifier = Modifier.padding(top = 22.dp),
            contentPadding = PaddingValues(horizontal = 20.dp),
            rightIconModel = closeIconModel(),
            onRightIconClick = onXClick
        )
        // fillMaxHeight gives the Column a fixed height, which lets the weighted spacers below
        // split whatever space is left over.
        Column(
            modifier = Modifier
                .fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            BottomSheetLine(modifier = Modifier.align(Alignment.CenterHorizontally))

            Spacer(modifier = Modifier.height(24.dp))

            Title(state)

            Spacer(modifier = Modifier.height(5.dp))

            Text(
                text = state.subtitle,
                modifier = Modifier.padding(horizontal = 32.dp),
                style = bodyStyle()
            )

            // The weighted spacers here and below have weights 1, 1, 2 and 4, out of 8 in total.
            // With 80dp of free space they get 10dp, 10dp, 20dp and 40dp, which pushes more of the
            // gap toward the bottom.
            Spacer(modifier = Modifier.weight(1f))

            CostSection(
                modifier = Modifier.padding(horizontal = 30.dp),
                state.costTitle,
                state.currencyText,
                state.costText,
                costStyle = costStyle().copy(fontWeight = FontWeight.Bold),
                animatePrice = false
            )

            // The bubble and its 18dp spacer are emitted only when promotionText is non-null.
            // CarWashOrderInfoScreen fills this field from the model and otherwise from a server
            // string.
            state.promotionText?.let { promotionText ->
                Spacer(modifier = Modifier.height(18.dp))
                BubbleLabel(
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable(onClick = onBubbleClick),
                    text = promotionText,
                    style = bubbleStyle().copy(fontWeight = FontWeight.Bold)
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // OrderInfoTable emits its rows and separators straight into this Column rather than
            // into a wrapper of its own.
            OrderInfoTable(state)

            Spacer(modifier = Modifier.weight(2f))

            Text(
                text = state.listTitle,
                modifier = Modifier.padding(horizontal = 30.dp),
                style = bodyStyle(),
                fontSize = 20.sp
            )

            // Creates one ListItem per string in state.list: four from CarWashOrderInfoScreen,
            // three in the preview.
            LazyColumn(content = {
                items(state.list) {
                    ListItem(it)
                }
            })

            Spacer(modifier = Modifier.weight(4f))
        }
    }
}

@Composable
@ExperimentalMaterialApi
fun CarWashOrderInfoScreen(
    model: CarWashOrderInfoModel,
    onBubbleClick: () -> Unit,
    onXClick: () -> Unit,
) {
    // The server title is expected to hold two parts separated by a newline. The part before the
    // newline is drawn in regular weight, and the part after it is drawn through titleStyle.
    val titleText = serverStringResource("X_CarWash_OrderInfo_Title")
    val titleRegular = titleText.substringBefore("\n")
    // The split happens on the first newline only. For "A\nB\nC", titleRegular becomes "A" and
    // titleBold becomes "B\nC". With no newline, the whole string goes to titleRegular and
    // titleBold is "".
    val titleBold = titleText.substringAfter("\n", "")
    val subtitle = serverStringResource("X_CarWash_OrderInfo_Subtitle")
    val costTitle = serverStringResource("X_CarWash_OrderInfo_OrderTitle")
    // A missing price is formatted as 0f rather than hidden. A missing service name or car number
    // likewise becomes an empty string.
    val costText = formatPrice(model.price ?: 0f)
    // Promotion text supplied by the model takes priority over the server default.
    val promotionText = model.promotionText ?: serverStringResource("X_CarWash_OrderInfo_OrderPromotion")
    val washTypeTitle = serverStringResource("X_CarWash_OrderInfo_WashType")
    val washTypeServiceName = model.serviceName ?: ""
    val carTitle = serverStringResource("X_CarWash_OrderInfo_CarTitle")
    val carNumberFormatted = model.carNumberFormatted ?: ""
    val listTitle = serverStringResource("X_CarWash_OrderInfo_Footer_Title")
    val list = listOf(
        serverStringResource("X_CarWash_OrderInfo_Footer_Bullet1"),
        serverStringResource("X_CarWash_OrderInfo_Footer_Bullet2"),
        serverStringResource("X_CarWash_OrderInfo_Footer_Bullet3"),
        serverStringResource("X_CarWash_OrderInfo_Footer_Bullet4")
    )

    // The currency symbol is fixed to "₪" and is not read from the model or from server strings.
    val state = CarWashOrderInfoUiState(
        titleRegular = titleRegular,
        titleBold = titleBold,
        subtitle = subtitle,
        costTitle = costTitle,
        currencyText = "₪",
        costText = costText,
        promotionText = promotionText,
        washTypeTitle = washTypeTitle,
        washTypeValue = washTypeServiceName,
        carTitle = carTitle,
        carNumberFormatted = carNumberFormatted,
        listTitle = listTitle,
        list = list
    )

    CarWashOrderInfoContainer(state, onBubbleClick, onXClick)
}

/**
 * Each row shows a 17dp check icon, a 10dp gap, and text weighted 1f. The text takes the remaining
 * width and wraps underneath its own start edge, while the icon stays aligned to the top.
 */
@Composable
internal fun ListItem(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.check_background_icon),
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = listItemStyle(),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Emits two summary rows, wash type and then car number, each followed by a Separator inset 30dp
 * from the start. The car row also sets rightIconContentScale to Crop.
 */
@Composable
private fun OrderInfoTable(state: CarWashOrderInfoUiState) {
    //<editor-fold desc="שורה ראשונה">
    SummaryListItem(
        leftIcon = R.drawable.carwash_list_icon,
        title = state.washTypeTitle,
        text = state.washTypeValue
    )
    // The first argument to Separator is passed as true for both rows.
    Separator(true, startPadding = 30.dp)

    //</editor-fold>

    //<editor-fold desc="שורה שניה">
    SummaryListItem(
        leftIcon = R.drawable.carwash_car_plate_icon,
        title = state.carTitle,
        text = state.carNumberFormatted,
        rightIconContentScale = ContentScale.Crop
    )
    Separator(true, startPadding = 30.dp)
    //</editor-fold>
}

@Composable
private fun Title(state: CarWashOrderInfoUiState) {
    // The title is built as a single annotated string so that its two weights share one Text and
    // one line height.
    val text = buildAnnotatedString {
        // When titleRegular is empty, both it and its newline are skipped, so titleBold starts on
        // the first line instead of after a blank one.
        state.titleRegular.takeIf { it.isNotEmpty() }?.let {
            withStyle(SpanStyle(fontWeight = FontWeight.Normal)) {
                append(it)
                append("\n")
            }
        }

        // titleBold is appended without a span, so its weight comes from titleStyle.
        append(state.titleBold)
    }

    // The line height is overridden to 30.sp for both title lines, and the end padding is 56dp
    // against 30dp at the start.
    Text(
        text = text,
        modifier = Modifier.padding(start = 30.dp, end = 56.dp),
        style = titleStyle().copy(lineHeight = 30.sp)
    )
}
