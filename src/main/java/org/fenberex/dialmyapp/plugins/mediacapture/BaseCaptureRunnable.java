/*
 * Shared base for the work done after a capture screen returns: subclasses describe media files as
 * JSON objects with a name and a file: URI under fullPath, and send the reply through the callback
 * handed over by Capture.
 */
package org.fenberex.dialmyapp.plugins.mediacapture;

import android.net.Uri;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;

public abstract class BaseCaptureRunnable implements Runnable {

    private static final String PARAM_NAME = "name";
    private static final String PARAM_FULL_PATH = "fullPath";
    private final CallbackContext callbackContext;
    protected final Capture capture;

    public BaseCaptureRunnable(Capture capture, CallbackContext callbackContext) {
	this.capture = capture;
	this.callbackContext = callbackContext;
    }

    protected void sendPluginResult(PluginResult pluginResult) {    
	callbackContext.sendPluginResult(pluginResult);
    }

    protected final Capture getCapture() {
	return capture;
    }

    /**
     * If put throws, the trace is printed and the object comes back with whatever keys were
     * already set.
     */
    protected final JSONObject createMediaFile(File fp) {
	JSONObject obj = new JSONObject();
	try {
	    obj.put(PARAM_NAME, fp.getName());
	    obj.put(PARAM_FULL_PATH, fp.toURI().toString());

	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return obj;
    }


    protected final JSONObject createMediaFile(Uri uri) {
	// Resolves the returned URI to a local file through Cordova's resource API, then builds the
	// same JSON shape as the File overload.
	File fp = capture.webView.getResourceApi().mapUriToFile(uri);
	JSONObject obj = new JSONObject();	
	try {
	    obj.put(PARAM_NAME, fp.getName());
	    obj.put(PARAM_FULL_PATH, fp.toURI().toString());	   

	} catch (JSONException e) {
	    e.printStackTrace();	    
	}
	return obj;
    }

    /**
     * Answers the page with the file that the capture screen wrote (the temporary file of the
     * extension), first given a name of its own so that the next capture does not overwrite it.
     */
    protected void sendCapturedFile(String extension) {
	File temp = MediaPluginsUtils.getMediaFile(capture.cordova.getActivity(), CaptureHelper.FILE_TEMP_NAME + extension);
	// A missing or zero-length file means the screen saved nothing, so the page gets
	// CAPTURE_NO_MEDIA_FILES rather than an empty file.
	if (!temp.isFile() || temp.length() == 0) {
	    capture.fail(CaptureHelper.createErrorObject(CaptureHelper.CAPTURE_NO_MEDIA_FILES));
	    return;
	}
	File kept = MediaPluginsUtils.getMediaFile(capture.cordova.getActivity(), CaptureHelper.FILE_TEMP_NAME + "_" + System.currentTimeMillis() + extension);
	// If renaming fails the reply still goes out, describing the temporary file under its shared
	// name.
	if (!temp.renameTo(kept)) {
	    kept = temp;
	}
	JSONArray results = new JSONArray();
	results.put(createMediaFile(kept));
	sendPluginResult(new PluginResult(PluginResult.Status.OK, results));
    }

}
