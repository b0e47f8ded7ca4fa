package org.fenberex.dialmyapp.plugins.mediacapture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;
import org.fenberex.dialmyapp.util.PermissionUtils;

/**
 *
 * This class provides access to device Audio, Image, and Video capture capabilities.
 */
public class Capture extends CordovaPlugin {

    private static final String WEB_PARAM_DURATION = "duration";
    private static final double DEFAULT_DURATION_SEC = 0;    
    private static final String WEB_ACTION_CAPTURE_AUDIO = "captureAudio";
    private static final String WEB_ACTION_CAPTURE_IMAGE = "captureImage";
    private static final String WEB_ACTION_CAPTURE_VIDEO = "captureVideo";
    private static final int CAPTURE_AUDIO = 0;
    private static final int CAPTURE_IMAGE = 1;
    private static final int CAPTURE_VIDEO = 2;

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AUDIO_AND_CAMERA = 125;
    private CallbackContext callbackContext;
    private JSONArray results;   
    private String actionBeforePermissions = "";
    private double durationSec = DEFAULT_DURATION_SEC;
    private String quality = MediaPluginsUtils.DEFAULT_QUALITY;


    /**
     * Constructor.
     */
    public Capture() {
    }

    /**
     * Executes the request.
     *
     * @param action 		The action to execute.
     * @param args 		optional options object with duration and quality
     * @param callbackContext	The callback context used when calling back into JavaScript.
     * @return 			True if the action was valid.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
	this.callbackContext = callbackContext;
	results = new JSONArray();	
	durationSec = DEFAULT_DURATION_SEC;
	quality = MediaPluginsUtils.DEFAULT_QUALITY;

	JSONObject options = args.optJSONObject(0);
	if(options != null) {
	    durationSec = options.optDouble(WEB_PARAM_DURATION, DEFAULT_DURATION_SEC);
	    quality = options.optString(MediaPluginsUtils.WEB_PARAM_QUALITY, MediaPluginsUtils.DEFAULT_QUALITY);
	}

	if(cordova.hasPermission(android.Manifest.permission.RECORD_AUDIO) &&
		cordova.hasPermission(android.Manifest.permission.CAMERA)) {

	    if (action.equals(WEB_ACTION_CAPTURE_AUDIO)) {		
		captureAudio();

	    }
	    else if (action.equals(WEB_ACTION_CAPTURE_IMAGE)) {		
		captureImage(quality);
	    }
	    else if (action.equals(WEB_ACTION_CAPTURE_VIDEO)) {
		captureVideo(quality, durationSec);
	    }
	    else {
		return false;
	    }
	    MediaPluginsUtils.scheduleMediaFilesDelete(cordova.getActivity());
	}
	else {
	    actionBeforePermissions = action;
	    cordova.requestPermissions(this, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AUDIO_AND_CAMERA, 
		    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO});
	}
	return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
	    int[] grantResults) throws JSONException {

	if(requestCode == this.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AUDIO_AND_CAMERA) {
	    for(int grantPermision : grantResults) {
		if(grantPermision != PackageManager.PERMISSION_GRANTED) {
		    fail(CaptureHelper.createErrorObject(actionBeforePermissions.equals(WEB_ACTION_CAPTURE_AUDIO) ?
			    CaptureHelper.CAPTURE_NO_AUDIO_PERMISSIONS : CaptureHelper.CAPTURE_NO_CAMERA_PERMISSINS));
		    actionBeforePermissions = "";
		    return;
		}
	    }

	    //run the user's action
	    if (actionBeforePermissions.equals(WEB_ACTION_CAPTURE_AUDIO)) {		
		captureAudio();
	    }
	    else if (actionBeforePermissions.equals(WEB_ACTION_CAPTURE_IMAGE)) {
		captureImage(quality);
	    }
	    else if (actionBeforePermissions.equals(WEB_ACTION_CAPTURE_VIDEO)) {
		captureVideo(quality, durationSec); 
	    }
	    MediaPluginsUtils.scheduleMediaFilesDelete(cordova.getActivity());
	    actionBeforePermissions = "";
	}
    }

    /**
     * Sets up an intent to capture audio.  Result handled by onActivityResult()
     */
    private void captureAudio() {
	Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

	cordova.startActivityForResult(this, intent, CAPTURE_AUDIO);
    }

    /**
     * Sets up an intent to capture images.  Result handled by onActivityResult()
     */
    private void captureImage(String quality) {    

	Intent intent = new Intent(cordova.getActivity(), CaptureImageActivity.class);
	intent.putExtra(CaptureBaseActivity.EXTRA_QUALITY, quality);
	File photo = MediaPluginsUtils.getMediaFile(cordova.getActivity(), CaptureHelper.FILE_TEMP_NAME + CaptureHelper.IMAGE_FILE_TEMP_EXT);	

	try {	    
	    createWritableFile(photo);
	}
	catch (IOException e) {
	    this.fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_INTERNAL_ERR));
	    return;
	}

	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

	try {
	    cordova.startActivityForResult(this, intent, CAPTURE_IMAGE);
	}
	catch(ActivityNotFoundException e) {
	    Toast.makeText(cordova.getActivity(), "CaptureImageActivity is not declared. Cannot start it", Toast.LENGTH_SHORT).show();
	    BaseApplication.i("CaptureImageActivity is not in Manifest, cannot start it");
	}
    }

    private static void createWritableFile(File  photo) throws IOException{
	photo.createNewFile();
	photo.setWritable(true, false);	
    }

    /**
     * Sets up an intent to capture video.  Result handled by onActivityResult()
     */
    private void captureVideo(String quality, double duration) {

	Intent intent = new Intent(cordova.getActivity(), CaptureVideoActivity.class);
	intent.putExtra(CaptureVideoActivity.EXTRA_DURATION, duration);	
	intent.putExtra(CaptureVideoActivity.EXTRA_QUALITY, quality);
	File video = MediaPluginsUtils.getMediaFile(cordova.getActivity(), CaptureHelper.FILE_TEMP_NAME + CaptureHelper.VIDEO_FILE_TEMP_EXT);

	try {

	    if(video.exists()) { //remove a leftover file from an earlier capture
		video.delete();
	    }	    
	    createWritableFile(video);
	}
	catch (IOException e) {
	    this.fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_INTERNAL_ERR));
	    return;
	}

	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));

	try {
	    cordova.startActivityForResult(this, intent, CAPTURE_VIDEO);
	}
	catch(ActivityNotFoundException e) {
	    Toast.makeText(cordova.getActivity(), "CaptureVideoActivity is not declared. Cannot start it", Toast.LENGTH_SHORT).show();
	    BaseApplication.i("CaptureVideoActivity is not in Manifest, cannot start it");
	}
    }

    /**
     * Called when a capture activity exits.
     *
     * @param requestCode		The request code originally supplied to startActivityForResult(),
     * 				allowing you to identify who this result came from.
     * @param resultCode		The integer result code returned by the child activity through its setResult().
     * @param intent			An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	// Result received okay
	if (resultCode == Activity.RESULT_OK) {

	    switch(requestCode) {
	    case CAPTURE_AUDIO:

		//check permissions again just in case
		if(!PermissionUtils.checkPermissionGranted(this.webView.getContext(), android.Manifest.permission.RECORD_AUDIO)) {
		    fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_AUDIO_PERMISSIONS));
		    return;
		}
		else {
		    BaseCaptureRunnable runnable = new AudioCaptureRunnable(this, callbackContext, intent);
		    cordova.getThreadPool().execute(runnable);
		}
		break;
	    case CAPTURE_IMAGE:
		//check permissions again just in case
		if(!PermissionUtils.checkPermissionGranted(this.webView.getContext(), android.Manifest.permission.CAMERA)) {
		    fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_CAMERA_PERMISSINS));
		    return;
		}
		else {
		    BaseCaptureRunnable runnable = new ImageCaptureRunnable(this, callbackContext);
		    cordova.getThreadPool().execute(runnable);
		}
		break;

	    case CAPTURE_VIDEO:
		//check permissions again just in case
		if(!PermissionUtils.checkPermissionGranted(this.webView.getContext(), android.Manifest.permission.CAMERA)) {
		    fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_CAMERA_PERMISSINS));
		    return;
		}
		else {
		    BaseCaptureRunnable runnable = new VideoCaptureRunnable(this, callbackContext);
		    cordova.getThreadPool().execute(runnable);
		}
	    }

	}
	else if (resultCode == Activity.RESULT_CANCELED) {

	    // If we have partial results send them back to the user
	    if (results.length() > 0) {
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, results));
	    }
	    // user canceled the action
	    else {
		this.fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_MEDIA_FILES));
	    }
	}
	// something bad happened
	else {
	    // If we have partial results send them back to the user
	    if (results.length() > 0) {
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, results));
	    }
	    // something bad happened
	    else {
		this.fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_MEDIA_FILES));
	    }
	}
    }

    public void fail(JSONObject err) {
	callbackContext.error(err);	
    }    


}
