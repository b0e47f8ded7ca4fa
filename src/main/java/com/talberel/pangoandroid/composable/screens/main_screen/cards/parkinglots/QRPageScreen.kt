/*
 * Renders the QR-scanning page of the parking-lot cards, choosing between a live camera scanner
 * and a camera-permission request according to the page's camera-permission flag. When permission
 * is granted, the camera preview and graphic overlay are native views handed to UiLogicQRPage as
 * they are created, and are detached from it when the composable leaves composition. The
 * mask-expanded flag in UiLogicQRPage drives one transition that animates both the opacity of the
 * overlaid text and the radius of the view-finder mask. The column's layout reserves room for that
 * mask as it grows. Without permission, a message and a button are shown, and the button hands the
 * request to the caller's callback.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.barcode.CameraSourcePreview
import com.talberel.pangoandroid.barcode.GraphicOverlay
import com.talberel.pangoandroid.composable.components.AutoSizeText
import com.talberel.pangoandroid.composable.components.CenterVisibleRectMask
import com.talberel.pangoandroid.composable.components.IndicatorInfo
import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicQRPage
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType
import com.talberel.pangoandroid.composable.theme.Background1
import com.talberel.pangoandroid.composable.theme.Body1
import com.talberel.pangoandroid.composable.theme.ColorWhite
import com.talberel.pangoandroid.composable.theme.IndicatorColor
import com.talberel.pangoandroid.composable.theme.Last1
import com.talberel.pangoandroid.composable.theme.Last3

/**
 * Entry point for the page; the permission flag on qrPage picks both the surface colour and which
 * of the two screens below fills it.
 */
@Composable
fun QRPageScreen(
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    qrPage: UiStateParkingLotPageType.QRPage,
    isVisible: Boolean,
    onRequestCameraPermission: () -> Unit,
    qrPageUiLogic: UiLogicQRPage,
) {
    Surface(
        modifier = modifier.fillMaxSize(),
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        color = if (qrPage.hasCameraPermission) MaterialTheme.colors.surface else Background1,
        elevation = 8.dp
    ) {
        if (qrPage.hasCameraPermission) {
            QRPageScreenPermitted(topPadding, qrPage, isVisible, qrPageUiLogic)
        } else {
            // Precondition: when hasCameraPermission is false, cameraPermissionModel must be
            // non-null, because the `!!` throws a NullPointerException otherwise.
            QRPageScreenNoPermission(qrPage.cameraPermissionModel!!, onRequestCameraPermission)
        }
    }
}

/**
 * Stacks four full-size layers in this order: the optional camera preview, the graphic overlay,
 * the animated mask, then the text column. Later layers draw over earlier ones, so the text sits
 * above the mask and the camera image.
 */
@Composable
fun QRPageScreenPermitted(
    topPadding: Dp,
    qrPage: UiStateParkingLotPageType.QRPage,
    isVisible: Boolean,
    qrPageUiLogic: UiLogicQRPage,
) {
    // Keyed on Unit, so the effect is set up once on entry and its dispose block runs only when
    // this composable leaves composition, not on each recomposition.
    DisposableEffect(Unit) {
        onDispose {
            // Clears the view references held by the logic object so it stops holding views that
            // are no longer on screen.
            qrPageUiLogic.setCameraSourcePreview(null)
            qrPageUiLogic.setGraphicOverlay(null)
        }
    }
    // The factory runs once when the AndroidView is created and registers the new
    // CameraSourcePreview with the logic object through setCameraSourcePreview.
    if (qrPageUiLogic.shouldShowCameraPreview()) {
        // Camera source preview
        AndroidView(
            factory = { context -> CameraSourcePreview(context, null).also(qrPageUiLogic::setCameraSourcePreview) },
            modifier = Modifier.fillMaxSize(),
        )
    }

    // Graphic Overlay
    AndroidView(
        factory = { context -> GraphicOverlay(context, null).also(qrPageUiLogic::setGraphicOverlay) },
        modifier = Modifier.fillMaxSize(),
    )

    // A single transition keyed on isMaskExpanded(), so the alpha and the radius animations always
    // move together toward the same state.
    val transition = updateTransition(targetState = qrPageUiLogic.isMaskExpanded(), label = "MaskTransition")

    // Animating fade for the qr page
    val qrPageScreenAlpha by transition.animateFloat(
        label = "MaskTransitionAlpha",
        transitionSpec = { tween() },
        targetValueByState = { selected -> if (selected) 1.0f else 0.5f },
    )

    // Animating view-finder mask
    val maskRadius by transition.animateFloat(
        label = "MaskTransitionRadius",
        targetValueByState = { expanded ->
            if (expanded) {
                // The radius is in pixels because it is handed straight to the mask drawing; on a
                // density of 2.0 this is 400px.
                LocalDensity.current.run { 200.dp.toPx() }
            } else {
                0f
            }
        },
    )

    // Both sizes are converted to pixels here because IndicatorInfo and the height calculation
    // below work in pixels.
    val strokeWidth = with(LocalDensity.current) { 28.dp.toPx() }
    val qrPageScreenPadding = with(LocalDensity.current) { 5.dp.toPx() }
    val qrPageScreenIndicatorInfo = IndicatorInfo(
        strokeWidth,
        qrPageScreenPadding,
        IndicatorColor,
    )
    // Height kept free in the column for the mask and its indicator strokes
    val maskHeight = 2 * strokeWidth + maskRadius
    // Uses the same alpha as the text column, so the mask fades in step with the text. The radius
    // comes from the transition, so the mask goes from 0 to 200dp when expanded.
    CenterVisibleRectMask(
        Modifier
            .fillMaxSize()
            .alpha(qrPageScreenAlpha),
        QRPageMaskCenter.INSTANCE,
        maskRadius,
        qrPageScreenIndicatorInfo,
    )

    // Vertical space is split by weights 2:1:1:1:1:2 only after the texts, the hint row and the
    // fixed mask-height spacer are measured. The outer gaps are therefore twice the inner ones.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding)
            .alpha(qrPageScreenAlpha),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(2f))
        // mergeDescendants makes accessibility services treat each such text as a single focusable
        // unit.
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 70.dp)
                .semantics(mergeDescendants = true) {},
            text = qrPage.title,
            style = Last1.copy(
                color = ColorWhite,
                fontSize = 21.sp,
                letterSpacing = (-0.14).sp,
                textAlign = TextAlign.Center,
            ),
        )
        Spacer(modifier = Modifier.weight(1f))
        // The hint text and a small QR sample image are placed side by side and read as one merged
        // accessibility node.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .wrapContentSize(),
                text = qrPage.qrHintText,
                style = Last3.copy(color = ColorWhite, letterSpacing = 0.sp),
            )
            Spacer(modifier = Modifier.width(15.dp))
            // The white rounded surface with 2dp padding frames the 28.5dp sample image so it
            // stands out against the page.
            Surface(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(2.dp),
                shape = RoundedCornerShape(2.dp),
                color = ColorWhite,
            ) {
                // contentDescription is null, so screen readers skip the image and only the hint
                // text is announced.
                Image(
                    modifier = Modifier
                        .size(28.5.dp),
                    painter = painterResource(id = qrPage.qrImageRes),
                    contentDescription = null,
                )
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // Turns the pixel mask height back into dp each frame. At density 2.0, expanded gives 2*56
        // + 400 = 512px, or 256dp; collapsed gives 112px, or 56dp, so the column reflows as the
        // mask animates.
        Spacer(modifier = Modifier.height(with(LocalDensity.current) { maskHeight.toDp() }))
        Spacer(modifier = Modifier.weight(1f))
        // One style shared by the bottom text and the footer so the two lines match.
        val footerStyle = Last3.copy(
            color = ColorWhite,
            fontSize = 15.sp,
            letterSpacing = (-0.33).sp,
            textAlign = TextAlign.Center,
        )
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 35.dp)
                .semantics(mergeDescendants = true) {},
            text = qrPage.bottomText,
            style = footerStyle,
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 35.dp)
                .semantics(mergeDescendants = true) {},
            text = qrPage.footerText,
            style = footerStyle,
        )
        Spacer(modifier = Modifier.weight(2f))
    }
}

/**
 * Centres an icon, a message whose first line is bold, and a full-width outlined button whose
 * click is passed straight to onRequestCameraPermission.
 */
@Composable
fun QRPageScreenNoPermission(
    model: UiStateParkingLotPageType.QRPage.CameraPermissionModel,
    onRequestCameraPermission: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            modifier = Modifier.size(46.dp, 42.dp),
            painter = painterResource(id = model.imageRes),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(19.dp))

        // The message goes through createAnnotatedString, so its first line before a newline is
        // shown in bold.
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 70.dp)
                .semantics(mergeDescendants = true) {},
            text = createAnnotatedString(model.message),
            style = Last3.copy(
                color = ColorWhite,
                letterSpacing = (-0.11).sp,
                textAlign = TextAlign.Center,
            ),
        )
        Spacer(modifier = Modifier.height(40.dp))
        // buttonColors with a transparent background combined with the 2dp white border gives an
        // outline-only button. CircleShape rounds the 50dp-high button into pill ends.
        OutlinedButton(
            onClick = onRequestCameraPermission,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 60.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = ColorWhite,
            ),
            border = ButtonDefaults.outlinedBorder.copy(width = 2.dp, brush = SolidColor(ColorWhite)),
            shape = CircleShape
        ) {
            // maxLines = 1 keeps the label on one line inside the fixed 50dp height.
            AutoSizeText(
                text = model.buttonText,
                style = Body1.copy(
                    color = Color.White,
                ),
                maxLines = 1,
            )
        }
    }
}

/**
 * Builds a QRPage with null for its last argument and a UiLogicQRPage whose pager state and
 * coroutine scope are remembered in the preview's composition.
 */
@OptIn(ExperimentalPagerApi::class)
@Preview
@Composable
fun QRPageScreenPreview() {
    UiStateParkingLotPageType.QRPage.CameraPermissionModel(
        R.drawable.sh_no_permission,
        "אין לך הרשאות בלה בלה בלה\nואז יש פה עוד שורה בלה ",
        "אישור גישה למצלמה",
    )
    // An empty string is passed in the fourth position.
    val qrPageObj = UiStateParkingLotPageType.QRPage(
        "להפעלת חניה יש לסרוק את הקוד שעל הכרטיס",
        "הקוד נראה כך",
        R.drawable.demoqr,
        "",
        "כדי ליהנות מהנחת תושב תל אביב באחוזת החוף, יש לוודא כי המספר הרכב רשום על הכרטיס.",
        "עלות הפעלה 1 ₪ (חינם למנויי Orbit Plus)",
        null,
    )
    val context = LocalContext.current
    // isVisible is false and the permission callback is a no-op, so the preview only shows layout,
    // with no interaction.
    QRPageScreen(
        qrPage = qrPageObj,
        isVisible = false,
        onRequestCameraPermission = {},
        qrPageUiLogic = UiLogicQRPage(
            context,
            QRPagePreviewOnCodeScanned.INSTANCE,
            QRPagePreviewGetStringByKey.INSTANCE,
            rememberPagerState(),
            1,
            rememberCoroutineScope(),
        ),
    )
}

/**
 * Splits on the first newline only, because of limit = 2. Example: "A\nB\nC" gives bold "A", a
 * newline, then "B\nC" as plain text.
 */
@Composable
private fun createAnnotatedString(rawString: String): AnnotatedString {
    return buildAnnotatedString {
        with(rawString.split("\n", limit = 2)) {
            val title = getOrNull(0)
            // A blank first part is dropped together with its newline, so "\nB" yields just "B".
            if (!title.isNullOrBlank()) {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) { append(title) }
                // The newline follows the bold title even when no body comes after it, so "A\n"
                // yields bold "A" and a trailing newline.
                append("\n")
            }
            val body = getOrNull(1)
            // With no newline in the input, getOrNull(1) is null and the whole string is rendered
            // bold as the title.
            if (!body.isNullOrBlank()) {
                append(body)
            }
        }
    }
}
