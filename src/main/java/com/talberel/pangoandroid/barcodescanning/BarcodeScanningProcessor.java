package com.talberel.pangoandroid.barcodescanning;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.talberel.pangoandroid.barcode.FrameMetadata;
import com.talberel.pangoandroid.barcode.GraphicOverlay;

import java.util.List;

/**
 * Runs ML Kit's barcode scanner over camera frames, one frame at a time (frames that arrive while
 * one is being read are dropped), and reports the barcodes found, or the failure, to its listener.
 */
public class BarcodeScanningProcessor {

    public interface BarcodeScanningListener {
        void onScanSuccess(@Nullable Bitmap img, @NonNull List<Barcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay);

        void onScanError(@NonNull Exception ex);
    }

    private final BarcodeScanningListener listener;
    private BarcodeScanner scanner;
    private boolean busy;

    public BarcodeScanningProcessor(BarcodeScanningListener listener) {
        this.listener = listener;
    }

    /** Reads one NV21 preview frame. */
    public synchronized void process(byte[] data, final FrameMetadata metadata, final GraphicOverlay overlay) {
        if (busy) {
            return;
        }
        busy = true;
        if (scanner == null) {
            scanner = BarcodeScanning.getClient();
        }
        InputImage image = InputImage.fromByteArray(data, metadata.getWidth(), metadata.getHeight(),
                metadata.getRotation(), InputImage.IMAGE_FORMAT_NV21);
        scanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    done();
                    if (!barcodes.isEmpty()) {
                        listener.onScanSuccess(null, barcodes, metadata, overlay);
                    }
                })
                .addOnFailureListener(e -> {
                    done();
                    listener.onScanError(e);
                });
    }

    public synchronized void stop() {
        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
    }

    private synchronized void done() {
        busy = false;
    }
}
