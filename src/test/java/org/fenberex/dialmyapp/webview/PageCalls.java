package org.fenberex.dialmyapp.webview;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

/** A page in a web menu screen calling the library's plugins, as cordova.exec does. */
public final class PageCalls {
    public final WebViewActivity activity;

    public PageCalls(String url) {
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(context(), WebViewActivity.class).putExtra("url", url)).setup().get();
    }

    /** Calls the service's action; its answers arrive in the queue. */
    public BlockingQueue<PluginResult> call(String service, String action, Object... args) throws Exception {
        CordovaPlugin plugin = activity.getWebView().getPluginManager().getPlugin(service);
        final BlockingQueue<PluginResult> answers = new LinkedBlockingQueue<>();
        CallbackContext callback = new CallbackContext(action, activity.getWebView()) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answers.add(result);
                super.sendPluginResult(result);
            }
        };
        if (!plugin.execute(action, new JSONArray(Arrays.asList(args)).toString(), callback))
            callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        return answers;
    }

    /** The next answer (at most 10 s), running the main looper meanwhile. */
    public static PluginResult next(BlockingQueue<PluginResult> answers) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            PluginResult result = answers.poll(20, TimeUnit.MILLISECONDS);
            if (result != null)
                return result;
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no answer");
    }

    /** Calls and waits for the first answer. */
    public PluginResult answer(String service, String action, Object... args) throws Exception {
        return next(call(service, action, args));
    }
}
