/*
 * Runs on the plugin thread pool once the system sound recorder returns: it maps the result
 * intent's data URI to a file and answers the page with a one-element array describing it.
 */
package org.fenberex.dialmyapp.plugins.mediacapture;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class AudioCaptureRunnable extends BaseCaptureRunnable {

    private final Intent intent;

    public AudioCaptureRunnable(Capture capture, CallbackContext callbackContext, Intent intent) {
	super(capture, callbackContext);
	this.intent = intent;
    }

    @Override
    public void run() {

	Uri uri = intent.getData();
	JSONArray results = new JSONArray();
	results.put(createMediaFile(uri));

	sendPluginResult(new PluginResult(PluginResult.Status.OK,results));
    }
}
