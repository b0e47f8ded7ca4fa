package com.lorvivel.wtf;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The SDK's Volley queue. Responses are delivered on the network threads, not the main thread, so the SDK's
 * own background threads can wait for a response; what must reach the main thread is posted there.
 */
public class RequestQueueManager {

    private static RequestQueueManager sInstance;

    public final Context context;
    public final RequestQueue requestQueue;

    private RequestQueueManager(Context context) {
        this.context = context;
        File cacheDir = new File(context.getCacheDir(), "lorvivel_volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()), 4,
                new ExecutorDelivery(Runnable::run));
        requestQueue.start();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            if (sInstance != null) {
                sInstance.requestQueue.stop();
            }
            sInstance = new RequestQueueManager(appContext);
        }
        return sInstance;
    }
}
