package com.talberel.pangoandroid.barcode;

/**
 * Size, rotation and lens facing of one camera preview frame, handed with the frame to the
 * frame processor and on to its listener.
 */
public class FrameMetadata {

    private final int width;
    private final int height;
    private final int rotation;
    private final int cameraFacing;

    public FrameMetadata(int width, int height, int rotation, int cameraFacing) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.cameraFacing = cameraFacing;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Degrees the frame must turn clockwise to stand upright: 0, 90, 180 or 270. */
    public int getRotation() {
        return rotation;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
