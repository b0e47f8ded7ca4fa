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

    // The side menu's icons and pictures, the promotion banner and the drawer's avatar.

    /**
     * Loads the image at url into target. placeholder (a drawable id, 0 for none) shows while it
     * loads, error (0 for none) when it fails; otherwise a failed load leaves the view as it is.
     */
    public static void loadImage(String url, int placeholder, ImageView target, int error) {
        if (placeholder != 0) {
            target.setImageResource(placeholder);
        }
        if (url == null || url.isEmpty()) {
            if (error != 0) {
                target.setImageResource(error);
            }
            return;
        }
        LOADER.execute(() -> {
            try {
                byte[] bytes = read(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image");
                }
                MAIN.post(() -> target.setImageBitmap(bitmap));
            } catch (Exception e) {
                PLogger.log(TAG, "loadImage " + url + ": " + e.getMessage());
                if (error != 0) {
                    MAIN.post(() -> target.setImageResource(error));
                }
            }
        });
    }

    /** The promotion banner: loaded as any image. */
    public static void loadBanner(String url, int placeholder, ImageView target, int error) {
        loadImage(url, placeholder, target, error);
    }

    /** The avatar at url, scaled down to about width x height pixels. */
    public static void loadAvatar(String url, ImageView target, int width, int height, com.talberel.pangoandroid.IUtils utils) {
        LOADER.execute(() -> {
            try {
                byte[] bytes = read(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    loadAvatarBitmap(bitmap, target, width, height, utils);
                }
            } catch (Exception e) {
                PLogger.log(TAG, "loadAvatar " + url + ": " + e.getMessage());
            }
        });
    }

    /** Shows an avatar already at hand, resized to fit width x height. */
    public static void loadAvatarBitmap(Bitmap bitmap, ImageView target, int width, int height, com.talberel.pangoandroid.IUtils utils) {
        Bitmap resized = width > 0 && height > 0 ? utils.resize(bitmap, width, height) : bitmap;
        MAIN.post(() -> target.setImageBitmap(resized));
    }

    /**
     * Shows the named icon for the country (the dynamic location tutorial's). No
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
