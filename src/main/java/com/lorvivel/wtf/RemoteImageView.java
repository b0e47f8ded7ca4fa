package com.lorvivel.wtf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

/**
 * An image view that shows an image from an address, loaded on the SDK's queue. Subclasses draw a shadow
 * (initShadow is called once the view is built).
 */
public class RemoteImageView extends ImageView {

    private ImageRequest imageRequest;

    public RemoteImageView(Context context) {
        super(context);
        initShadow();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow();
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow();
    }

    protected void initShadow() {
    }

    /** Shows the image at the address once it is loaded (an earlier load still running is dropped). */
    public void setImageUrl(String url) {
        cancelImageRequest();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ImageRequest request = new ImageRequest(url, bitmap -> mainHandler.post(() -> {
            if (imageRequest != null && !imageRequest.isCanceled()) {
                imageRequest = null;
                setImageBitmap(bitmap);
            }
        }), 0, 0, ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, error -> mainHandler.post(() -> imageRequest = null));
        request.setShouldCache(false);
        imageRequest = request;
        RequestQueueManager.getInstance(getContext()).requestQueue.add(request);
    }

    public void cancelImageRequest() {
        if (imageRequest != null) {
            imageRequest.cancel();
            imageRequest = null;
        }
    }
}
