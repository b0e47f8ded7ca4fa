/*
 * Base activity for the custom capture screens: it reads the output URI and quality from the
 * launching intent, then either hosts Camera2BasicFragment with those values or shows its own
 * button and preview surface. On the second path the legacy Camera is opened, sized and previewed
 * from the surface callbacks and released when the surface goes away. Subclasses name their kind
 * through getType and supply the click handling.
 */
package org.fenberex.dialmyapp.plugins.mediacapture;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.webview.R;

public abstract class CaptureBaseActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener{

    public static final String EXTRA_DURATION = "EXTRA_DURATION";
    public static final String EXTRA_QUALITY = "EXTRA_QUALITY";
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PICTURE = 1;

    private SurfaceHolder surfaceHolder;
    private Camera camera;  
    private List<Camera.Size> supportedPreviewSizes;
    /**
     * Stays null below Honeycomb or when the camera reports null; getVideoSizeToUse then falls
     * back to a preview size.
     */
    private List<Camera.Size> supportedVideoSizes; 
    private ImageButton button;
    private Uri outputUri;
    private String quality;




    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      

        // Capture puts the file: URI of the temporary output file and the page's quality string,
        // default low, into the intent.
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        quality = getIntent().getStringExtra(CaptureBaseActivity.EXTRA_QUALITY);        

        // Video and pre-Lollipop devices take the SurfaceView path; in the fragment path button
        // and surfaceHolder stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getType() == TYPE_PICTURE) {            
            setContentView(R.layout.activity_camera);
            // On recreation the fragment manager restores the earlier fragment with its arguments,
            // so a new one is added only on first launch.
            if (null == savedInstanceState) {
                Bundle extras = new Bundle();
                extras.putParcelable("uri", outputUri);
                extras.putString("quality", quality);
                Camera2BasicFragment fragm = Camera2BasicFragment.newInstance();
                fragm.setArguments(extras);                
                getFragmentManager().beginTransaction()
                .replace(R.id.camera_container, fragm)
                .commit();
            }
        }
        else {

            setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_capture_base_activity"));


            button = (ImageButton) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "dma_capture_base_activity_button"));
            button.setOnClickListener(this);
            SurfaceView surfaceView =(SurfaceView)findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "dma_capture_base_activity_surface_view"));
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // Push buffers are what camera preview needed before Honeycomb; later versions set the
            // type themselves and ignore this.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    protected String getQuality() {
        return quality;
    }

    protected Uri getOutputUri() {
        return outputUri;
    }

    protected Camera getCamera() {
        return camera;
    }

    protected SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    protected Size getImagePreviewSizeToUse() {
        return getCameraSizeBasedOnQuality(supportedPreviewSizes); 

    }

    protected Size getVideoSizeToUse() {        
        return supportedVideoSizes != null ? getCameraSizeBasedOnQuality(supportedVideoSizes) : getImagePreviewSizeToUse(); 
    }

    protected Size getImageSizeToUse(List<Size> supportedPictureSizes) {
        return getCameraSizeBasedOnQuality(supportedPictureSizes); 
    }

    protected ImageButton getButton() {
        return button;
    }

    /**
     * Picks by list position, not pixel count: high takes index 0, medium index size/2 (2 of 5
     * entries), anything else the last entry, so the result follows the order the camera reports.
     */
    private Size getCameraSizeBasedOnQuality(List<Size> supportedSizes) {
        if(quality.equals(MediaPluginsUtils.WEB_PARAM_QUALITY_VAL_HIGH)) {
            return supportedSizes.get(0);
        }
        else if(quality.equals(MediaPluginsUtils.WEB_PARAM_QUALITY_VAL_MEDIUM)) {
            return supportedSizes.get(supportedSizes.size()/2);
        }
        //default is low qulity
        else {
            return supportedSizes.get(supportedSizes.size() - 1);
        }
    }


    @Override
        public void surfaceCreated(SurfaceHolder holder) {

        // A failed open, or a null return when no back camera exists, ends in a RuntimeException
        // caught below, leaving camera null for surfaceDestroyed to check.
        try {
            // open the camera
            camera = Camera.open();   
            // Turns the preview 90 degrees for a portrait screen; the saved picture's rotation is
            // set separately through getCameraRotation.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {           
            // camera unavailable
            return;
        }

        // get Camera parameters
        Parameters cameraParameters = camera.getParameters();

        supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();

        List<Size> sizes = cameraParameters.getSupportedPictureSizes();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            supportedVideoSizes = cameraParameters.getSupportedVideoSizes();
        }
        Size previewSizeToUse = getImagePreviewSizeToUse();
        Size imageSizeToUse = getImageSizeToUse(sizes);

        //set preview and picture size
        cameraParameters.setPreviewSize(previewSizeToUse.width, previewSizeToUse.height);
        cameraParameters.setPictureSize(imageSizeToUse.width, imageSizeToUse.height);
        cameraParameters.setRotation(getCameraRotation()); 

        this.camera.setParameters(cameraParameters);

        try {
            // tell the camera where to draw
            camera.setPreviewDisplay(surfaceHolder);            
            camera.startPreview();
        } catch (Exception e) {

        }
    }

    /**
     * Degrees given to Parameters.setRotation for the saved picture; 0 leaves it as the sensor
     * delivers it.
     */
    protected int getCameraRotation() {
        return 0;
    }

    @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        if (surfaceHolder.getSurface() == null){
            // preview surface does not exist
            return;
        }
        // When the camera failed to open, these calls throw on the null field and the catches
        // absorb it, leaving no preview.
        try {
            camera.stopPreview();  
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }         

        // start preview with new settings
        try {
            camera.setPreviewDisplay(surfaceHolder);           
            camera.startPreview();
        } catch (Exception e){

        }

    }

    @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        // the camera could not be opened
        if (camera == null) {
            return;
        }
        // Releasing frees the camera for other apps; clearing the field lets a later
        // surfaceCreated open it again.
        camera.stopPreview(); 
        camera.release();
        camera = null;
    }

    /**
     * Called in onCreate before any view exists, so implementations must not rely on views or
     * camera state.
     */
    protected abstract int getType();

}
