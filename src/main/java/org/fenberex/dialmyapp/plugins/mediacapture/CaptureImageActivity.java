package org.fenberex.dialmyapp.plugins.mediacapture;

import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Takes one photo into the output uri that the capture plugin gives (EXTRA_OUTPUT), at the asked
 * quality, and answers RESULT_OK once it is written.
 */
public class CaptureImageActivity extends CaptureBaseActivity {

    @Override
    protected int getType() {
        return TYPE_PICTURE;
    }

    @Override
    protected int getCameraRotation() {
        // the preview is shown upright (setDisplayOrientation(90)), so is the photo
        return 90;
    }

    @Override
    public void onClick(View view) {
        Camera camera = getCamera();
        if (camera == null)
            return;
        getButton().setEnabled(false);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                setResult(saveImage(getOutputUri(), data) ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Writes the JPEG into the file of the uri.
     */
    static boolean saveImage(Uri uri, byte[] jpeg) {
        if (uri == null || jpeg == null)
            return false;
        try {
            FileOutputStream out = new FileOutputStream(new File(uri.getPath()));
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            BaseApplication.e("photo not written: " + e.getMessage());
            return false;
        }
    }
}
