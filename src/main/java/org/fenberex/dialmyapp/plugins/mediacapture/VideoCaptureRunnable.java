package org.fenberex.dialmyapp.plugins.mediacapture;

import org.apache.cordova.CallbackContext;

/**
 * Answers the page with the video that CaptureVideoActivity recorded.
 */
public class VideoCaptureRunnable extends BaseCaptureRunnable {

    public VideoCaptureRunnable(Capture capture, CallbackContext callbackContext) {
        super(capture, callbackContext);
    }

    @Override
    public void run() {
        sendCapturedFile(CaptureHelper.VIDEO_FILE_TEMP_EXT);
    }
}
