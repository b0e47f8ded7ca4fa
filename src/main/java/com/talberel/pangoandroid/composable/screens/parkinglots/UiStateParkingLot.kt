package com.talberel.pangoandroid.composable.screens.parkinglots

import androidx.annotation.DrawableRes
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel

/**
 * The lot payment screen: its title, the page it opens on, its tabs and pages (one each), whether
 * the camera's flash is on, and the error to show (if any).
 */
data class UiStateParkingLot(
    val title: String,
    val initialPage: Int,
    val tabs: List<MaskIndicatorTabModel>,
    val pages: List<UiStateParkingLotPageType>,
    val isFlashOn: Boolean,
    val error: Error? = null,
) {
    /** An error dialog: its icon, title, message and button. */
    data class Error(
        @DrawableRes val icon: Int,
        val title: String,
        val message: String,
        val buttonText: String,
    )
}

/** The pages of the lot payment screen: the ticket's QR code scanned, or its code typed. */
sealed class UiStateParkingLotPageType {

    /**
     * Scanning the ticket's QR code: the title, the hint with a sample of the code, the texts
     * under the view-finder, and (without the camera permission) what to show instead.
     */
    data class QRPage(
        val title: String,
        val qrHintText: String,
        @DrawableRes val qrImageRes: Int,
        val qrImageDescription: String,
        val bottomText: String,
        val footerText: String,
        val cameraPermissionModel: CameraPermissionModel?,
    ) : UiStateParkingLotPageType() {
        val hasCameraPermission: Boolean
            get() = cameraPermissionModel == null

        /** The camera is not allowed: an image, the message, and the button that asks for it. */
        data class CameraPermissionModel(
            @DrawableRes val imageRes: Int,
            val message: String,
            val buttonText: String,
        )
    }

    /** Typing the ticket's code: the page's icon, the field's title, the service charge and the button. */
    data class ManualCodePage(
        @DrawableRes val iconRes: Int,
        val manualCodeTitle: String,
        val serviceCharge: String,
        val buttonText: String,
    ) : UiStateParkingLotPageType()
}
