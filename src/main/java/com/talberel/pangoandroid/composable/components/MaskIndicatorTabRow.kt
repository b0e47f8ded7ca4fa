package com.talberel.pangoandroid.composable.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.composable.utils.noRippleClickable

/** One tab of a tab row: its text, whether it is the chosen one, and its icon (if any). */
data class MaskIndicatorTabModel(
    val text: String,
    val isSelected: Boolean = false,
    @DrawableRes val icon: Int? = null,
)

/**
 * A row of equal tabs over a background, with an indicator that slides under the chosen tab (the
 * chosen tab's icon in contentColor).
 * onTabClick gets the tapped tab and its index; onAnimationEnd is called when the indicator has
 * reached it.
 */
@Composable
fun MaskIndicatorTabRow(
    modifier: Modifier = Modifier,
    tabs: List<MaskIndicatorTabModel>,
    indicatorShape: Shape,
    backgroundColor: Color = Color.Transparent,
    indicatorColor: Color,
    selectedColor: Color,
    unselectedColor: Color,
    onTabClick: (Int, MaskIndicatorTabModel) -> Unit,
    borderColor: Color = Color.Transparent,
    contentColor: Color = selectedColor,
    shadowColor: Color = Color.Transparent,
    onAnimationEnd: () -> Unit = {},
) {
    var selected by remember(tabs) { mutableIntStateOf(tabs.indexOfFirst { it.isSelected }.coerceAtLeast(0)) }
    val position by animateFloatAsState(targetValue = selected.toFloat(), label = "tab", finishedListener = { onAnimationEnd() })
    BoxWithConstraints(
        modifier = modifier
            .background(backgroundColor, indicatorShape)
            .border(1.dp, borderColor, indicatorShape),
    ) {
        val tabWidth = maxWidth / tabs.size.coerceAtLeast(1)
        Box(
            modifier = Modifier
                .offset(x = tabWidth * position)
                .width(tabWidth)
                .fillMaxHeight()
                .shadow(4.dp, indicatorShape, ambientColor = shadowColor, spotColor = shadowColor)
                .background(indicatorColor, indicatorShape),
        )
        Row(modifier = Modifier.fillMaxSize()) {
            tabs.forEachIndexed { index, tab ->
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .noRippleClickable {
                            selected = index
                            onTabClick(index, tab)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    tab.icon?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            colorFilter = ColorFilter.tint(if (index == selected) contentColor else unselectedColor),
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    Text(text = tab.text, color = if (index == selected) selectedColor else unselectedColor)
                }
            }
        }
    }
}

/** The corner marks of a view-finder: their stroke, their distance from the window, their colour. */
data class IndicatorInfo(
    val strokeWidth: Float,
    val padding: Float,
    val color: Color,
)

/**
 * A dark mask over the whole area with a clear square window around maskCenter (maskRadius from the
 * centre to each side), its corners marked as indicatorInfo says.
 */
@Composable
fun CenterVisibleRectMask(
    modifier: Modifier = Modifier,
    maskCenter: DrawScope.() -> Offset,
    maskRadius: Float,
    indicatorInfo: IndicatorInfo,
) {
    Canvas(modifier = modifier.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
        drawRect(Color.Black.copy(alpha = 0.6f))
        val center = maskCenter()
        val topLeft = Offset(center.x - maskRadius, center.y - maskRadius)
        val side = Size(2 * maskRadius, 2 * maskRadius)
        drawRect(Color.Transparent, topLeft, side, blendMode = BlendMode.Clear)
        if (maskRadius > 0f) {
            val inset = indicatorInfo.padding
            drawRect(
                color = indicatorInfo.color,
                topLeft = Offset(topLeft.x - inset, topLeft.y - inset),
                size = Size(side.width + 2 * inset, side.height + 2 * inset),
                style = Stroke(width = indicatorInfo.strokeWidth),
            )
        }
    }
}
