package org.fenberex.dialmyapp.plugins.mediacapture;

import android.net.Uri;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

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

}
