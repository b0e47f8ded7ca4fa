package com.talberel.pangoandroid.data;

/** An icon from the server that can't be shown (no address, or not an image). */
public class ImageCanNotBeDisplayedException extends RuntimeException {

    public ImageCanNotBeDisplayedException(String message) {
        super(message);
    }
}
