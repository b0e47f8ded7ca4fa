package com.talberel.pangoandroid.composable.screens.parkinglots

import android.app.Activity
import android.content.Context
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.barcode.CameraSource
import com.talberel.pangoandroid.barcode.CameraSourcePreview
import com.talberel.pangoandroid.barcode.GraphicOverlay
import com.talberel.pangoandroid.barcodescanning.BarcodeScanningProcessor
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

/** The lot payment screen's logic: its QR page's camera (whose flash the app bar's icon switches). */
@OptIn(ExperimentalPagerApi::class)
class UiLogicParkingLot(
    context: Context,
    onActivateParking: (String, Boolean) -> Unit,
    getStringByKey: (String) -> String,
    pagerState: PagerState,
    qrPageIndex: Int,
    coroutineScope: CoroutineScope,
) {
    /** The QR page's camera; the app bar's end icon is its flash. */
    val qrPage = UiLogicQRPage(context, { code -> onActivateParking(code, true) }, getStringByKey, pagerState, qrPageIndex, coroutineScope)
}

/**
 * The QR page's camera: it runs while the QR page is the one shown and its views are up, and hands
 * the first code it reads to onCodeScanned (one code a showing of the page).
 */
@OptIn(ExperimentalPagerApi::class)
class UiLogicQRPage(
    private val context: Context,
    private val onCodeScanned: (String) -> Unit,
    private val getStringByKey: (String) -> String,
    private val pagerState: PagerState,
    private val qrPageIndex: Int,
    private val coroutineScope: CoroutineScope,
) : BarcodeScanningProcessor.BarcodeScanningListener {

    private var preview: CameraSourcePreview? = null
    private var overlay: GraphicOverlay? = null
    private var cameraSource: CameraSource? = null
    private var flashOn = false
    private var codeRead = false

    fun shouldShowCameraPreview(): Boolean = pagerState.currentPage == qrPageIndex

    /** The view-finder opens while the QR page shows. */
    fun isMaskExpanded(): Boolean = shouldShowCameraPreview()

    fun setCameraSourcePreview(preview: CameraSourcePreview?) {
        this.preview = preview
        startOrStop()
    }

    fun setGraphicOverlay(overlay: GraphicOverlay?) {
        this.overlay = overlay
        startOrStop()
    }

    private fun startOrStop() {
        val preview = preview
        val overlay = overlay
        if (preview == null || overlay == null || context !is Activity) {
            release()
            return
        }
        val source = cameraSource ?: CameraSource(context, overlay).also { cameraSource = it }
        source.setFrameProcessor(BarcodeScanningProcessor(this))
        codeRead = false
        try {
            preview.start(source, overlay)
        } catch (e: IOException) {
            release()
        }
    }

    /** The page's views are gone: the camera stops and is let go. */
    fun release() {
        cameraSource?.release()
        cameraSource = null
        flashOn = false
    }

    fun onFlashClicked() {
        cameraSource?.let {
            flashOn = !flashOn
            it.setFlashEnabled(flashOn)
        }
    }

    /** The flash's icon (on or off). */
    fun iconModel(): IconModel = IconModel(
        if (flashOn) R.drawable.btn_flash else R.drawable.btn_flash_offline,
        getStringByKey("Accessibility_ParkingLots_Flash"),
    )

    override fun onScanSuccess(
        img: android.graphics.Bitmap?,
        barcodes: List<com.google.mlkit.vision.barcode.Barcode>,
        frameMetadata: com.talberel.pangoandroid.barcode.FrameMetadata,
        graphicOverlay: GraphicOverlay,
    ) {
        val code = barcodes.firstOrNull()?.rawValue ?: return
        if (!codeRead) {
            codeRead = true
            onCodeScanned(code)
        }
    }

    override fun onScanError(ex: Exception) {
    }
}
