package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Images that pages give by url are drawn for a medium-density screen: they are scaled to the
 * screen's density.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * @return the bitmap scaled from 160 dpi to the screen's density, or null for none
     */
    public static Bitmap getScaledBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        float scale = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight())
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
