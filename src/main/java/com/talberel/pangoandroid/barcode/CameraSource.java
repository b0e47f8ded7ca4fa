package com.talberel.pangoandroid.barcode;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.talberel.pangoandroid.barcodescanning.BarcodeScanningProcessor;

import java.io.IOException;
import java.util.List;

/**
 * Opens the device camera, shows its preview on a surface and hands every preview frame (NV21)
 * with its FrameMetadata to the frame processor. setFacing picks the lens (0 = back, 1 = front);
 * setFlashEnabled switches the torch while the camera runs.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final Object lock = new Object();
    private int facing = CAMERA_FACING_BACK;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private int rotation;
    private BarcodeScanningProcessor frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    public void setFacing(int facing) {
        if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
            throw new IllegalArgumentException("Invalid camera: " + facing);
        }
        this.facing = facing;
    }

    public int getCameraFacing() {
        return facing;
    }

    public void setFrameProcessor(BarcodeScanningProcessor processor) {
        synchronized (lock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    /** Opens the camera and starts the preview on the given surface. */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return;
            }
            int cameraId = findCamera(facing);
            if (cameraId < 0) {
                throw new IOException("No camera facing " + facing);
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Could not open camera " + cameraId);
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            rotation = frameRotation(cameraId);
            camera.setDisplayOrientation(rotation);
            camera.setParameters(parameters);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    onFrame(data);
                }
            });
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    public void stop() {
        synchronized (lock) {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException ignored) {
                }
                camera.release();
                camera = null;
            }
        }
    }

    /** Stops the camera and the frame processor; the source is not used again. */
    public void release() {
        synchronized (lock) {
            stop();
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    public void setFlashEnabled(boolean enabled) {
        synchronized (lock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    private void onFrame(byte[] data) {
        BarcodeScanningProcessor processor;
        synchronized (lock) {
            processor = frameProcessor;
        }
        if (processor != null && data != null) {
            processor.process(data, new FrameMetadata(previewWidth, previewHeight, rotation, facing), graphicOverlay);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The largest preview size up to 1280x720, or the first one offered. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width <= 1280 && size.height <= 720 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private int frameRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
