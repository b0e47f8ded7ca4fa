package org.fenberex.dialmyapp.plugins.mediacapture;

import org.apache.cordova.CallbackContext;

/**
 * Answers the page with the photo that CaptureImageActivity took.
 */
public class ImageCaptureRunnable extends BaseCaptureRunnable {

    public ImageCaptureRunnable(Capture capture, CallbackContext callbackContext) {
        super(capture, callbackContext);
    }

    @Override
    public void run() {
        sendCapturedFile(CaptureHelper.IMAGE_FILE_TEMP_EXT);
    }
}
