package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Company logos and icons by url, decoded to bitmaps and cached.
 */
public class IconManager extends UrlCacheManager<Bitmap> {
    public IconManager(Context context) {
        super(context, "icons", "IconManager");
    }

    @Override
    protected Bitmap createDefault() {
        return null;
    }

    @Override
    protected Bitmap createFromInputStream(InputStream is) {
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (java.io.IOException ignore) {
            }
        }
    }
}
