/*
 * Error codes and temporary file names shared by the capture code; createErrorObject wraps a code
 * as {"code": n}, the shape Capture.fail sends to the page.
 */
package org.fenberex.dialmyapp.plugins.mediacapture;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureHelper {

    public static final int CAPTURE_INTERNAL_ERR = 0;
    public static final int CAPTURE_NO_CAMERA_PERMISSINS = 1;
    public static final int CAPTURE_NO_AUDIO_PERMISSIONS = 2;
    public static final int CAPTURE_NO_MEDIA_FILES = 3;
    /**
     * Captures land as Capture.jpg or Capture.mp4 in the media folder until sendCapturedFile
     * renames them.
     */
    public static final String FILE_TEMP_NAME = "Capture";
    public static final String VIDEO_FILE_TEMP_EXT = ".mp4";
    public static final String IMAGE_FILE_TEMP_EXT = ".jpg";

    public static JSONObject createErrorObject(int code) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
        } catch (JSONException e) {
            // This will never happen
        }
        return obj;
    }
}
