/*
 * Hosts a web registration page in a WebView and overlays a barcode scanner that the page can open
 * and read results from. onViewCreated asks the view model for the link, errorMessageEvent hands
 * the URL to setupWebView, and each page start injects window.pangoOpenCamera, which reaches this
 * fragment as a "moovit_camera" broadcast that fills the scanner texts and checks the camera
 * permission. showCameraView starts CameraSource and swaps the scanner in for the WebView. The
 * first scanned barcode goes to the view model, whose barcodeResults observer vibrates and passes
 * the value to the page's pangoCameraCallback. stopCamera swaps back and releases the camera, and
 * sends null to the page when the scanner closes without a scan. The receivers are registered in
 * onResume and removed in onPause, which also stops the camera.
 */
package com.talberel.pangoandroid.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import com.google.mlkit.vision.barcode.Barcode
import com.leanplum.internal.Operation
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.PTRegistrationJavaScriptInterface
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.barcode.CameraSource
import com.talberel.pangoandroid.barcode.CameraSourcePreview
import com.talberel.pangoandroid.barcode.FrameMetadata
import com.talberel.pangoandroid.barcode.GraphicOverlay
import com.talberel.pangoandroid.barcodescanning.BarcodeScanningProcessor
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel
import com.talberel.pangoandroid.vm.PTRegistrationVM
import org.json.JSONObject
import java.io.IOException

/**
 * Acts as the toolbar back listener, the scan listener for BarcodeScanningProcessor, and the click
 * listener for the scanner's flash and back icons.
 */
class WebViewPTRegistrationFragment : PBaseFragment<PTRegistrationVM>(), PToolbar.ToolbarBackClickListener, BarcodeScanningProcessor.BarcodeScanningListener, View.OnClickListener {

    private val logTag = WebViewPTRegistrationFragment::class.java.simpleName

    /**
     * Null whenever no camera is running: startCamera creates it, and it is reset to null after
     * release or after a failed preview start, so callers check it before use.
     */
    private var cameraSource: CameraSource? = null

    /**
     * Tracks the torch so onClick knows which way to toggle; stopCamera resets it along with the
     * icon.
     */
    private var flashOn = false
    /**
     * Lets only the first successful frame reach the view model; showCameraView clears it each
     * time the scanner opens.
     */
    private var barcodeScanned = false

    /**
     * The page's geolocation prompt is kept here so it can be answered later, when the permission
     * result with code 249 arrives in handlePermissionResult.
     */
    private var permissionCallback: GeolocationPermissions.Callback? = null
    private var permissionOrigin: String? = null
    /**
     * Ids returned by registerReceiver; unregisterReceivers needs them, and they stay empty until
     * the first onResume.
     */
    private var cameraReceiverId: String = ""
    private var settingsReceiverId: String = ""
    private val vibrationDurationMs: Long = 200

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        // JavaScript must be on for the injected pangoOpenCamera function and the Java interface;
        // geolocation is enabled so the page can raise the prompt handled below.
        with(requireView().findViewById<WebView>(R.id.fragment_pt_webview).settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }

        with(requireView().findViewById<WebView>(R.id.fragment_pt_webview)) {
            // The injected script calls this interface as pangoAPI, so the name it is registered
            // under has to match that.
            addJavascriptInterface(
                PTRegistrationJavaScriptInterface(requireActivity()),
                PTRegistrationJavaScriptInterface.pangoAPIName
            )
            webChromeClient = object: WebChromeClient() {
                // With fine location already granted, the origin is allowed at once, without
                // retaining the choice; otherwise the permission is requested with code 249 and
                // the stored callback is answered afterwards.
                override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                    permissionCallback = callback
                    permissionOrigin = origin
                    if (PermissionUtils.checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requireActivity())) {
                        callback?.invoke(origin, true, false)
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 249)
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)

                    // Whatever title the loaded page reports becomes the toolbar title.
                    requireView().findViewById<PToolbar>(R.id.toolbar).setToolbarTitle(title)
                }
            }
            webViewClient = object: WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Hides the progress that the loadingEvent observer showed under the same
                    // logTag key.
                    progressHandler.hideProgress(logTag)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Injection is repeated on every page start, because a newly loaded page does
                    // not keep properties set on the previous window.
                    super.onPageStarted(view, url, favicon)
                    // Exposes pangoOpenCamera on the page, forwarding to the JavaScript interface
                    Operation.runOnUiThread {
                        requireView().findViewById<WebView>(R.id.fragment_pt_webview).loadUrl(
                            """
            javascript:window.pangoOpenCamera = function(instructionsText, exampleText, helpText, contactText, contactNumber) {
                pangoAPI.pangoOpenCamera(instructionsText, exampleText, helpText, contactText, contactNumber);
            };
            """
                        )
                    }

                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    // tel: links open the dialer with the number filled in and return true so the
                    // WebView does not try to load them; every other URL gets the default
                    // handling.
                    return if (url != null && url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(intent)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }
        }

        // Loads only after the settings, interface and clients are in place, so the first page
        // already gets them.
        requireView().findViewById<WebView>(R.id.fragment_pt_webview).loadUrl(url)
    }

    /**
     * Called from the camera broadcast. When permission is missing, the WebView is kept in front
     * and a request with a settings-dialog fallback is made under code 181, which
     * handlePermissionResult turns into showCameraView.
     */
    internal fun checkCameraPermission() {
        if (PermissionUtils.checkPermissions(arrayOf(Manifest.permission.CAMERA), requireActivity())) {
            showCameraView()
        } else {
            requireView().findViewById<View>(R.id.pt_barcode).visibility = View.INVISIBLE
            requireView().findViewById<WebView>(R.id.fragment_pt_webview).visibility = View.VISIBLE

            requestPermissionsWithSettingsDialog(
                arrayOf(Manifest.permission.CAMERA),
                stringsProvider.getString("Permissions_QR_SettingsDialog_Text"),
                181,
                stringsProvider.getString("Permissions_SettingsDialog_Positive"),
                stringsProvider.getString("Permissions_SettingsDialog_Negative"),
                logTag,
                0,
                false
            )
        }
    }

    /**
     * Paired with registerToReceivers and called from onPause, using the ids that
     * registerToReceivers stored.
     */
    private fun unregisterReceivers() {
        EventManager.getInstance().unregisterReceiver(requireContext(), cameraReceiverId)
        EventManager.getInstance().unregisterReceiver(requireContext(), settingsReceiverId)
    }

    /**
     * On API 26 and above a one-shot effect at default amplitude is used; older devices get the
     * plain duration overload, both for vibrationDurationMs.
     */
    private fun vibrate() {
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(vibrationDurationMs, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(vibrationDurationMs)
        }
    }

    override fun getViewModelClass() = PTRegistrationVM::class.java
    /**
     * Hides the menu button and shows the back button, wiring it to onBackClicked through
     * ToolbarBackClickListener.
     */
    override fun setupToolbar(toolbar: PToolbar) {
        PLogger.log(logTag, "initToolBar", null, null, PLogger.LogService.CRASHLYTICS)
        with(toolbar) {
            setMenuButtonVisibility(View.INVISIBLE)
            setAccessibilityModel(
                PToolbarAccessibilityModel.Builder(stringsProvider)
                    .setBackButtonDescription(stringsProvider.getString("Accessibility_Toolbar_Back"))
                    .setMenuButtonDescription(stringsProvider.getString("Accessibility_Toolbar_Menu"))
                    .build()
            )
            refresh()

            setBackButtonVisibility(View.VISIBLE)
            setToolbarMenuClickListener(null)
            setBackClickListener(this@WebViewPTRegistrationFragment)
        }
    }

    /**
     * Only navigates up; the camera, if open, is released when onPause runs.
     */
    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onScanSuccess(
        bitmap: Bitmap?,
        barcodes: List<Barcode>,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay
    ) {
        PLogger.log(logTag, "onScanSuccess", null, null, PLogger.LogService.CRASHLYTICS)
        // Frames can keep arriving until the camera is released, so the flag drops every result
        // after the first; only the first barcode in the list is used.
        if (!barcodeScanned) {
            barcodeScanned = true
            PLogger.log(logTag, "Barcode: " + barcodes[0].rawValue, null, null, PLogger.LogService.CRASHLYTICS)
            // The view model later emits the code through barcodeResults, and that observer sends
            // it to the page.
            viewModel.setScannedCode(barcodes[0].rawValue)
            // barcodeScanned is already true here, so stopCamera skips sending null to the page.
            stopCamera()
        }
    }

    /**
     * Code 249 allows the stored geolocation origin and code 181 opens the scanner; any other code
     * is ignored. It is reached both from the view model's permissionResult and from
     * onPermissionResult.
     */
    private fun handlePermissionResult(requestCode: Int) {
            when (requestCode) {
                249 -> {
                    permissionCallback?.invoke(permissionOrigin, true, false)
                }

                181 -> {
                    showCameraView()
                }
            }
    }

    private fun setupAccessibility() {
        // The flash icon only gets a click listener on devices with a camera flash; elsewhere
        // tapping it does nothing.
        if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            requireView().findViewById<ImageView>(R.id.iv_flash_pt).setOnClickListener(this)
        }

        // The scanner's own back icon routes to onClick, which closes the scanner.
        with(requireView().findViewById<ImageView>(R.id.iv_back_pt)) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            contentDescription = stringsProvider.getString("Accessibility_Toolbar_Back")
            setOnClickListener(this@WebViewPTRegistrationFragment)
        }
        requireView().findViewById<View>(R.id.v_accessibility_scanner).contentDescription = stringsProvider.getString("Accessibility_ScanQR")

        // Left-to-right layouts get the inverted button background; otherwise the back arrow is
        // mirrored with scaleX -1 to point the other way.
        if (viewModel.getLanguageDirection() == View.LAYOUT_DIRECTION_LTR) {
            requireView().findViewById<ImageView>(R.id.iv_back_background_pt).setBackgroundResource(R.drawable.p_button_invert)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_back_pt).scaleX = -1.0f
        }
    }

    private fun showCameraView() {
        // startCamera leaves cameraSource null when the preview fails to start; returning then
        // keeps the WebView showing.
        startCamera()
        if (cameraSource == null) return
        requireView().findViewById<PToolbar>(R.id.toolbar).refresh()
        with(requireView().findViewById<ImageView>(R.id.iv_flash_pt)) {
            setBackgroundResource(R.drawable.vd_switch_unchecked)
            contentDescription = stringsProvider.getString("Accessibility_FlashTurnOn")
        }
        requireView().findViewById<View>(R.id.pt_barcode).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.fragment_pt_webview).visibility = View.INVISIBLE
        // Cleared last so a fresh scan is accepted each time the scanner opens.
        barcodeScanned = false
    }

    /**
     * Scan errors are ignored, and the scanner stays open for the next frame.
     */
    override fun onScanError(e: Exception) {
    }

    /**
     * Example: with flashOn false, a tap enables the flash, shows the checked switch with the
     * "turn off" description, and flashOn becomes true; the next tap reverses all three.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_flash_pt -> {
                if (cameraSource == null) return
                if (flashOn) {
                    cameraSource!!.setFlashEnabled(false)
                    with(requireView().findViewById<ImageView>(R.id.iv_flash_pt)){
                        setBackgroundResource(R.drawable.vd_switch_unchecked)
                        contentDescription = stringsProvider.getString("Accessibility_FlashTurnOn")
                    }
                    }
                 else {
                    cameraSource!!.setFlashEnabled(true)
                    with(requireView().findViewById<ImageView>(R.id.iv_flash_pt)) {
                        setBackgroundResource(R.drawable.vd_switch_checked)
                        contentDescription = stringsProvider.getString("Accessibility_FlashTurnOff")
                    }
                }
                flashOn = !flashOn
            }
            // Closes the scanner; if nothing was scanned, the page receives
            // pangoCameraCallback(null).
            R.id.iv_back_pt ->
                stopCamera()
        }
    }

    /**
     * Runs on every onResume, so the stored ids are replaced each time after onPause has
     * unregistered the old ones.
     */
    private fun registerToReceivers() {
        cameraReceiverId = EventManager.getInstance().registerReceiver(
            requireContext(),
            object : BroadcastEvent.BroadcastListener {
            // The page asked for the camera (pangoOpenCamera): the scanner shows the page's texts and its contact
            override fun onReceive(context: Context?, intent: Intent?) {
                // Keys missing from the extras fall back to empty strings.
                intent?.let {
                    intent.extras.let { extras ->
                        requireView().findViewById<PTextView>(R.id.tv_header_text_pt).text =
                            extras?.getString("pt_scanner_instruction", "")
                        requireView().findViewById<PTextView>(R.id.tv_code_text_pt).text =
                            extras?.getString("pt_scanner_example", "")
                        requireView().findViewById<PTextView>(R.id.tv_bottom_pt).text =
                            extras?.getString("pt_scanner_help", "")
                        requireView().findViewById<PTextView>(R.id.tv_btn_bottom_pt).apply {
                            text = extras?.getString("pt_scanner_contact", "")
                            contentDescription =
                                extras?.getString("pt_scanner_help", "") + extras?.getString("pt_scanner_contact", "")
                        }
                        val phoneNumber = extras?.getString("pt_scanner_phone", "")
                        requireView().findViewById<PTextView>(R.id.tv_btn_bottom_pt).apply {
                            text = extras?.getString("pt_scanner_contact", "")
                            // The number comes from the page's pangoOpenCamera call and is dialled
                            // through utils.makePhoneCall when the contact button is tapped.
                            setOnClickListener {
                                utils.makePhoneCall(requireContext(), phoneNumber)
                            }
                        }
                        // The permission check runs last, so the texts are in place before the
                        // scanner may appear.
                        checkCameraPermission()
                    }
                }
            }
        },
            "moovit_camera"
        )
        settingsReceiverId = EventManager.getInstance().registerReceiver(
            requireContext(),
            object : BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    // A true "simple_dialog_action" counts as the positive button of the
                    // permission settings dialog and is forwarded to onDialogResult.
                    if (it.extras?.getBoolean("simple_dialog_action") == true) {
                        onDialogResult(Dialog.BUTTON_POSITIVE)
                    }
                }
            }
        }, "permissions_settings")
    }

    private fun startCamera() {
        // An existing source is reused; a new BarcodeScanningProcessor reporting to this fragment
        // is attached on every start.
        if (cameraSource == null) {
            cameraSource = CameraSource(requireActivity(), requireView().findViewById(R.id.graphic_overlay))
        }

        cameraSource!!.setFacing(0)
        cameraSource!!.setFrameProcessor(BarcodeScanningProcessor(this@WebViewPTRegistrationFragment))
        try {
            requireView().findViewById<CameraSourcePreview>(R.id.camera_preview).start(cameraSource, requireView().findViewById(R.id.graphic_overlay))
        } catch (e: IOException) {
            cameraSource!!.release()
            cameraSource = null
        }
    }

    private fun stopCamera() {
        // The page is told the scan was cancelled only when the scanner was visible and nothing
        // was scanned, so the repeated calls from onPause or after a scan do not send a second
        // result.
        if (!barcodeScanned && requireView().findViewById<View>(R.id.pt_barcode).visibility == View.VISIBLE) {
            Operation.runOnUiThread {
                requireView().findViewById<WebView>(R.id.fragment_pt_webview).loadUrl(
                    """
                    javascript:pangoCameraCallback(null);
                    """
                )
            }
        }

        // Resets the flash icon, the view visibility and flashOn, so the next showCameraView
        // starts with the torch off.
        with(requireView().findViewById<ImageView>(R.id.iv_flash_pt)){
            setBackgroundResource(R.drawable.vd_switch_unchecked)
            contentDescription = stringsProvider.getString("Accessibility_FlashTurnOn")
        }
        requireView().findViewById<View>(R.id.pt_barcode).visibility = View.INVISIBLE
        requireView().findViewById<WebView>(R.id.fragment_pt_webview).visibility = View.VISIBLE
        flashOn = false
        // Releasing through let and then nulling keeps a second stopCamera call from releasing the
        // same source twice.
        cameraSource?.let {
            it.release()
            cameraSource = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.pt_registration_webview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        retainState = true
        super.onCreate(savedInstanceState)
        // System back closes only the scanner when it is visible; otherwise it navigates up
        // through the parent fragment's nav controller. Registering with this fragment as
        // lifecycle owner keeps the callback tied to the fragment's lifecycle.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (requireView().findViewById<View>(R.id.pt_barcode).visibility == View.VISIBLE) {
                    stopCamera()
                } else {
                    NavHostFragment.findNavController(requireParentFragment()).navigateUp()
                }
                PLogger.log(logTag, "handleOnBackPressed", null, null, PLogger.LogService.CRASHLYTICS)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

    }

    /**
     * Only delegates; request results are routed through onPermissionResult and the view model's
     * permissionResult.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before requestActivationLink, so the URL and loading events it
        // causes have an observer.
        setupAccessibility()
        setupToolbar(requireView().findViewById<PToolbar>(R.id.toolbar))
        observeViewModel()
        viewModel.requestActivationLink()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none outlives the view that it updates.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.permissionResult.observe(viewLifecycleOwner, {
            it?.let {
                handlePermissionResult(it)
            }
        })

        // Error events are received but nothing is done with them.
        viewModel.errorEvent.observe(viewLifecycleOwner, {
            it?.let { }
        })

        viewModel.statusDialogEvent.observe(viewLifecycleOwner, {
            it?.let { NavHostFragment.findNavController(this).navigate(it) }
        })

        // Example: a scan of 50% off becomes "50% off" with its quotes after JSONObject.quote,
        // then "50%25 off" in quotes, which the javascript: URL decodes back to the scanned text.
        viewModel.barcodeResults().observe(viewLifecycleOwner, {
            it?.let {
                vibrate()
                // Quoted and percent-escaped so the scanned text stays a string literal inside the javascript: URL
                val scannedValue = JSONObject.quote(it).replace("%", "%25")
                Operation.runOnUiThread {
                    requireView().findViewById<WebView>(R.id.fragment_pt_webview).loadUrl(
                        """
            javascript:pangoCameraCallback($scannedValue);
            """
                    )
                }
            }
        })

        // true shows the progress and false hides it; onPageFinished also hides it once the page
        // loads.
        viewModel.loadingEvent.observe(viewLifecycleOwner, {
            it?.let {
                if (it)  {
                    progressHandler.showProgress(logTag)
                } else {
                    progressHandler.hideProgress(logTag)
                }
            }
        })

        // The emitted value is used as the page URL; each emission sets up the WebView again and
        // reloads.
        viewModel.errorMessageEvent.observe(viewLifecycleOwner, {
            it?.let { url ->
                setupWebView(url)
            }
        })
    }

    fun refreshToolbar() {
        requireView().findViewById<PToolbar>(R.id.toolbar).refresh()
    }

    override fun onResume() {
        super.onResume()
        // Broadcasts from the page are only handled while the fragment is resumed.
        registerToReceivers()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceivers()
        // Unregistering and stopping here means a paused fragment neither holds the camera nor
        // reacts to scanner broadcasts.
        stopCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Routes the result by request code, so both 249 and 181 go through handlePermissionResult.
     */
    override fun onPermissionResult(granted: Boolean, requestCode: Int, message: String?) {
        super.onPermissionResult(granted, requestCode, message)
        handlePermissionResult(requestCode)
    }
}
