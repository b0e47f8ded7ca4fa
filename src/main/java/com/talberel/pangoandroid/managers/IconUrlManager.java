package com.talberel.pangoandroid.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads the server's icons and avatars (by URL) into image views, off the main thread. */
public class IconUrlManager {

    private static final String TAG = IconUrlManager.class.getSimpleName();

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Loads the image at url into target, scaled down to about width x height pixels when both are
     * known (above 0). A failed load leaves the view as it is.
     */
    public static void loadIcon(String url, ImageView target, int width, int height, Utils utils) {
        LOADER.execute(() -> {
            try {
                byte[] bytes = read(url);
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (width > 0 && height > 0) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    int sample = 1;
                    while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                        sample *= 2;
                    }
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap != null) {
                    MAIN.post(() -> target.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                PLogger.log(TAG, "loadIcon " + url + ": " + e.getMessage());
            }
        });
    }

    /**
     * Shows the named icon for the country (part: parking; the dynamic location tutorial's). No
     * address of such icons stands in the app's settings here, so the bundled drawable shows, and
     * a drawable that can't be set is reported as ImageCanNotBeDisplayedException for the caller's
     * fallback.
     */
    public static void loadIcon(String iconName, String countryCode, int drawableRes, ImageView target, int errorRes,
                                android.content.Context context,
                                com.talberel.pangoandroid.firebase.RemoteConfigValues remoteConfig) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context,
                drawableRes != 0 ? drawableRes : errorRes);
        if (drawable == null) {
            throw new com.talberel.pangoandroid.data.ImageCanNotBeDisplayedException("no drawable for " + iconName);
        }
        target.setImageDrawable(drawable);
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
