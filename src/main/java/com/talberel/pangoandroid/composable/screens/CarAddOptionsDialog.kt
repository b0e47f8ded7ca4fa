/*
 * Builds a bottom-sheet dialog that asks how a car should be added, reading every visible string
 * from the view model by key. A header shows a close button and a title that embeds the formatted
 * car number. Two tappable rows below it forward to the view model's permanent-car and
 * temporary-car handlers. The caller supplies isCarExists, which picks the title text, and the
 * close action; the private row helper lays out each icon, title and description.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.AppBarTitle
import com.talberel.pangoandroid.composable.components.BottomSheetLine
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.Separator
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.theme.DialogBackground
import com.talberel.pangoandroid.composable.theme.ListItemDescriptionStyle
import com.talberel.pangoandroid.composable.theme.ListItemTitleStyle
import com.talberel.pangoandroid.extentions.formatWith
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper
import com.talberel.pangoandroid.vm.DriversCarsVM

/**
 * isCarExists only picks which title key is read; the car number itself always comes from
 * viewModel.getCarNumber().
 */
@ExperimentalMaterialApi
@Composable
fun CarAddOptionsDialog(viewModel: DriversCarsVM, isCarExists: Boolean, onCloseClick: () -> (Unit)) {

    val formattedCarNumber =
        (viewModel.getCarNumber()?.let { "\u200E${CarNumberHelper.formatNumber(it)}\u200E" }) ?: ""
    val unformattedTitle = viewModel.getStringByKey(
        if (isCarExists) "CarOptions_Car_Exists_Title" else "CarOptions_Car_Not_Exist_Title"
    )

    // The chosen title template is filled with the wrapped car number through the formatWith
    // extension.
    val title = unformattedTitle.formatWith(formattedCarNumber)

    // The four lookups below supply the title and description of the two option rows.
    val permanentCarTitle = viewModel.getStringByKey("CarOptions_Keep_Car_In_Account_Title")
    val permanentCarDescription =
        viewModel.getStringByKey("CarOptions_Keep_Car_In_Account_Description")
    val tempCarTitle = viewModel.getStringByKey("CarOptions_Temp_Car_Title")
    val tempCarDescription = viewModel.getStringByKey("CarOptions_Temp_Car_Description")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DialogBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // align centers only this line, although the column otherwise aligns children to the
        // start.
        BottomSheetLine(Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(13.dp))

        // Box overlays its children, so the app bar and the title Text are drawn on top of each
        // other rather than stacked.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            PangoAppBar(
                navigationIcon = IconModel(
                    icon = R.drawable.ic_app_bar_icon_close,
                    contentDescription = null,
                ),
                onBackClick = onCloseClick
            )
            // Only the style of the value returned by AppBarTitle is used, applied to a separate
            // full-width Text that centers the title.
            val typography = AppBarTitle(text = title)

            // The 64dp side padding keeps the centered title inset from both edges of the
            // overlapping app bar.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 64.dp),
                textAlign = TextAlign.Center,
                style = typography.style
            )
        }
        Spacer(modifier = Modifier.height(40.dp))

        // Method references bind each tap to this viewModel instance, calling onPermanentCarClick
        // or onTempCarClick with no arguments.
        ListItem(
            icon = R.drawable.ic_car_add_options_keep_car_in_account,
            contentDescription = "Lock icon",
            title = permanentCarTitle,
            subtitle = permanentCarDescription,
            onClick = viewModel::onPermanentCarClick
        )
        Spacer(modifier = Modifier.height(16.dp))
        Separator(
            isRtl = true,
            startPadding = 25.dp
        )
        Spacer(modifier = Modifier.height(16.dp))
        ListItem(
            icon = R.drawable.ic_car_add_options_temp_car,
            contentDescription = "Clock icon",
            title = tempCarTitle,
            subtitle = tempCarDescription,
            onClick = viewModel::onTempCarClick
        )
        Spacer(modifier = Modifier.height(60.dp))
    }
}

/**
 * Draws one tappable option: a 40dp icon at the start, then a title above a description.
 */
@Composable
private fun ListItem(
    @DrawableRes icon: Int,
    contentDescription: String,
    title: String,
    subtitle: String,
    onClick: () -> (Unit)
) {
    // padding comes before clickable in the chain, so the 24dp side margins lie outside the touch
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.Fit
        )
        // weight(1f) gives the text column all width left after the icon, so long text wraps
        // instead of widening the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title, style = ListItemTitleStyle,
                textAlign = TextAlign.Start
            )
            Text(
                text = subtitle,
                style = ListItemDescriptionStyle,
                textAlign = TextAlign.Start
            )
        }
    }
}
