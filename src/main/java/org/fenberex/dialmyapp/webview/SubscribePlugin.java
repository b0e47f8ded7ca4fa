/*
 * Gives subclasses one stored subscription callback and a way to push OK results to it repeatedly.
 * Each result is sent with keep-callback set, so the channel stays open for the next one.
 */
package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public abstract class SubscribePlugin extends PlatformPlugin {
	protected CallbackContext subscribeCallback;
	
	protected void sendAsyncResult(JSONObject result) {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
		pluginResult.setKeepCallback(true);
		subscribeCallback.sendPluginResult(pluginResult);
	}

}
