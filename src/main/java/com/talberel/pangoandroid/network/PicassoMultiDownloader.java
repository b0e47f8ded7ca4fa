package com.talberel.pangoandroid.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads a set of pictures (the parking finder's map pins) and tells when all are done, failed
 * ones included. The pictures are kept by their file name (the address's last part).
 */
public class PicassoMultiDownloader {

    public interface IPicassoMultipleBitmapLoader {
        void onDone();
    }

    private final Context mContext;
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    // Picasso holds targets weakly: they are kept here until they are done.
    private final List<Target> mTargets = new ArrayList<>();

    public PicassoMultiDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void loadAllIcons(List<String> urls, final IPicassoMultipleBitmapLoader listener) {
        final List<String> pending = new ArrayList<>();
        for (String url : urls) {
            if (!hasBitmap(fileName(url))) {
                pending.add(url);
            }
        }
        if (pending.isEmpty()) {
            listener.onDone();
            return;
        }
        final int[] left = {pending.size()};
        for (final String url : pending) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mBitmaps.put(fileName(url), bitmap);
                    done(this);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    done(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                private void done(Target target) {
                    mTargets.remove(target);
                    if (--left[0] == 0) {
                        listener.onDone();
                    }
                }
            };
            mTargets.add(target);
            Picasso.with(mContext).load(url).into(target);
        }
    }

    public boolean hasBitmap(String fileName) {
        return mBitmaps.containsKey(fileName(fileName));
    }

    public Drawable getReadyBitmap(String fileName) {
        Bitmap bitmap = mBitmaps.get(fileName(fileName));
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    private static String fileName(String urlOrName) {
        return urlOrName == null ? "" : urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
    }
}
