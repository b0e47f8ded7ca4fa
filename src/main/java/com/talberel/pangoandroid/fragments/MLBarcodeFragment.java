/*
 * Shows a camera preview that scans barcodes and passes the first decoded value to the
 * ParkingPaymentLotsVM view model, with a flash toggle and a panel that opens the settings when
 * camera permission is missing. The camera starts in onResume if permission is already granted, or
 * later when the view model's camera-access LiveData turns true, and onPause releases it. The
 * barcodeDetected flag lets only one scan through until the view model's reset LiveData clears it.
 * While resumed, the fragment also listens for a permissions_settings broadcast through
 * EventManager and unregisters it on pause.
 */
package com.talberel.pangoandroid.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.mlkit.vision.barcode.Barcode;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.barcode.CameraSource;
import com.talberel.pangoandroid.barcode.CameraSourcePreview;
import com.talberel.pangoandroid.barcode.FrameMetadata;
import com.talberel.pangoandroid.barcode.GraphicOverlay;
import com.talberel.pangoandroid.barcodescanning.BarcodeScanningProcessor;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;

import java.io.IOException;
import java.util.List;

public class MLBarcodeFragment extends PBaseFragment<ParkingPaymentLotsVM> implements BarcodeScanningProcessor.BarcodeScanningListener, View.OnClickListener {
    public static final String TAG = MLBarcodeFragment.class.getSimpleName();

    private CameraSourcePreview cameraSourcePreview;
    private GraphicOverlay graphicOverlay;
    /**
     * Null whenever no camera is running: both onPause and a failed start clear it, so the next
     * start builds a new one.
     */
    private CameraSource cameraSource = null;
    private ImageView flashButton;
    private ConstraintLayout permissionLayout;
    private boolean flashOn = false;
    /**
     * Latch that blocks further scan results until resetBarcodeDetected receives true.
     */
    private boolean barcodeDetected;
    /**
     * Id returned by EventManager.register in onResume, which onPause needs in order to unregister
     * the same listener.
     */
    private String permissionsListenerId;

    /**
     * Reuses an existing source when there is one, but attaches a new BarcodeScanningProcessor on
     * every call, with this fragment as its listener.
     */
    private void startCamera() {
        if (cameraSource == null) {
            cameraSource = new CameraSource(requireActivity(), graphicOverlay);
        }
        cameraSource.setFacing(0);
        cameraSource.setFrameProcessor(new BarcodeScanningProcessor(this));

        try {
            cameraSourcePreview.start(cameraSource, graphicOverlay);
        } catch (IOException e) {
            // If the preview fails to start, the source is released and dropped, so onPause skips
            // it and the next call creates a fresh one.
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Null-safe unboxing of the LiveData value; null or false leaves the panel as it is and the
     * camera off.
     */
    private void onCameraAccessChanged(Boolean granted) {
        if (granted != null && granted) {
            permissionLayout.setVisibility(View.GONE);
            startCamera();
        }
    }

    /**
     * Only a true value clears the latch; false and null keep scans blocked.
     */
    private void resetBarcodeDetected(Boolean reset) {
        if (reset != null && reset) {
            barcodeDetected = false;
        }
    }

    /**
     * A broadcast whose extras hold simple_dialog_action set to true is treated as an OK dialog
     * result; broadcasts without extras, or with the flag false, are ignored.
     */
    private void onSettingsResult(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getBoolean("simple_dialog_action")) {
                onDialogResult(Activity.RESULT_OK);
            }
        }
    }

    public static MLBarcodeFragment newInstance() {
        return new MLBarcodeFragment();
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and added again for the next view.
        viewModel.getCameraAccessGranted().observe(getViewLifecycleOwner(), granted -> onCameraAccessChanged(granted));
        viewModel.getResetBarcodeScan().observe(getViewLifecycleOwner(), reset -> resetBarcodeDetected(reset));
    }

    @Override
    public Class<ParkingPaymentLotsVM> getViewModelClass() {
        return ParkingPaymentLotsVM.class;
    }

    @Override
    public void showMessage(FragmentActivity activity) {
        messageUtils.show(activity, getString(R.string.ml_barcode_message));
    }

    @Override
    public void onScanSuccess(@Nullable Bitmap img, @NonNull List<Barcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay) {
        PLogger.log(TAG,"onScanSuccess",null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

        // Only the first callback after a reset reaches the view model, carrying the raw value of the first
        // barcode in the list and true; later frames are dropped until the latch is cleared.
        if (!barcodeDetected) {
            barcodeDetected = true;
            viewModel.onBarcodeScanned(barcodes.get(0).getRawValue(),true);
        }
    }

    @Override
    public void onScanError(@NonNull Exception ex) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreate because getViewLifecycleOwner needs the view, which
        // onCreateView has built by this point.
        observeViewModel();
        messageUtils.show(requireActivity(), getString(R.string.ml_barcode_message));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_to_settings:
                viewModel.openSettings();
                break;
            case R.id.btnFlash:
                // flashOn mirrors the current flash state; the camera and the icon are switched
                // first, and the flag is flipped afterwards.
                if (cameraSource == null) {
                    break;
                }
                if (flashOn) {
                    cameraSource.setFlashEnabled(false);
                    flashButton.setBackgroundResource(R.drawable.btn_flash_offline);
                } else {
                    cameraSource.setFlashEnabled(true);
                    flashButton.setBackgroundResource(R.drawable.btn_flash);
                }
                flashOn = !flashOn;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class runs its creation with the flag already
        // true.
        IS_BOTTOM_TOOL_BAR_VISIBLE = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ml_barcode, container,
                false);
        cameraSourcePreview = (CameraSourcePreview) view.findViewById(R.id.firePreview);
        graphicOverlay = (GraphicOverlay) view.findViewById(R.id.fireFaceOverlay);
        flashButton = (ImageView) view.findViewById(R.id.btnFlash);

        // The click listener is attached only when the device reports a camera flash, so on other
        // devices tapping the button does nothing.
        boolean isFlashAvailable = requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (isFlashAvailable) {
            flashButton.setOnClickListener(this);
        }

        TextView descriptionText = view.findViewById(R.id.tv_description);
        descriptionText.setText(stringsProvider.getString("Permissions_BarcodeCameraDescription"));

        Button openSettingsBtn = view.findViewById(R.id.tv_go_to_settings);
        openSettingsBtn.setOnClickListener(this);
        openSettingsBtn.setText(stringsProvider.getString("Permissions_BarcodeCamera_Button"));

        TextView qrHeader = view.findViewById(R.id.tv_qr_header);
        qrHeader.setText(stringsProvider.getString("PangoParkingLotsPayment_QRHeader"));
        TextView qrText = view.findViewById(R.id.tv_qr_text);
        qrText.setText(stringsProvider.getString("PangoParkingLotsPayment_QRCodeText"));
        TextView qrDiscount = view.findViewById(R.id.tv_qr_discount);
        qrDiscount.setText(stringsProvider.getString("PangoParkingLotsPayment_QRDiscount"));
        TextView qrServiceCharge = view.findViewById(R.id.tv_qr_service_charge);
        qrServiceCharge.setText(stringsProvider.getString("PangoParkingLotsPayment_CostCharge"));

        ImageView ptImage = view.findViewById(R.id.iv_qr_logo);
        // The language is lower-cased before it is compared with "en"; every other language keeps
        // the image from the layout.
        if (TextUtils.equals(viewModel.getLanguage().toLowerCase(), "en")) {
            ptImage.setBackgroundResource(R.drawable.iv_parking_tree_qr_en);
        }

        permissionLayout = view.findViewById(R.id.rl_open_settings);
        // Sets the starting visibility of the panel; onResume checks the permission again and
        // updates the panel each time.
        if (viewModel.isCameraPermissionGranted()) {
            permissionLayout.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on every pause; clearing the field makes onResume build a new
        // source.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        EventManager.getInstance().unregister(requireContext(), permissionsListenerId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is checked again on each resume, because the user may have granted it in the
        // settings while the fragment was paused.
        if (viewModel.isCameraPermissionGranted()) {
            permissionLayout.setVisibility(View.GONE);
            startCamera();
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
        }
        permissionsListenerId = EventManager.getInstance().register(requireContext(), (context, intent) -> {
            onSettingsResult(context, intent);
        }, "permissions_settings");
    }
}
