package com.talberel.pangoandroid.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view laid over the camera preview. It keeps the size and facing of the preview
 * frames, so that anything drawn over a frame can be scaled to the view.
 */
public class GraphicOverlay extends View {

    private int previewWidth;
    private int previewHeight;
    private int cameraFacing;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int cameraFacing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.cameraFacing = cameraFacing;
        postInvalidate();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
