/*
 * Shows its image cropped to a circle by drawing a circle with a BitmapShader that scales and
 * centres the source bitmap over the padded area. The image can arrive as a bitmap, a drawable or
 * a resource id; while the view has no size the work is deferred through pendingUpdate or
 * resourceId and finished in onSizeChanged. An optional shadow bitmap is drawn behind the circle
 * and a stroke circle on top.
 */
package com.lorvivel.dashboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lorvivel.android.utils.BitmapUtils;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.RemoteImageView;

/**
 * Image views are stored in srcRect and dstRect only for the shadow; the image itself is drawn
 * through bitmapPaint's shader.
 */
public class CircleImageView extends RemoteImageView {
    Paint bitmapPaint = new Paint();
    Paint strokePaint = new Paint();
    private Bitmap sourceBitmap;
    private Bitmap shadowBitmap;
    private boolean strokeEnabled = true;
    /**
     * -1 means no resource is waiting to be decoded.
     */
    private int resourceId = -1;
    /**
     * True when the shader still has to be built once the view has a size.
     */
    private boolean pendingUpdate = false;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private boolean shadowEnabled = false;
    private Paint shadowPaint = new Paint();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initShadow() {
        super.initShadow();
        // Decoded once and kept for later calls.
        if (shadowBitmap == null) {
            shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lorvivel_sdk_circle_image_shadow);
        }
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        sourceBitmap = bm;
        resourceId = -1;
        if (sourceBitmap != null) {
            // The shader's scale depends on the view size, so a zero size defers the work to
            // onSizeChanged.
            if (getWidth() == 0 || getHeight() == 0) {
                pendingUpdate = true;
            } else {
                refreshImage();
            }
        } else {
            // With no bitmap, onDraw skips the image circle, so the redraw clears the image.
            pendingUpdate = true;
            invalidate();
        }
    }

    @Override
    public void setImageResource(int id) {
        cancelImageRequest();
        resourceId = id;
        sourceBitmap = null;
        // While the view has no size only the id is kept, so onSizeChanged can decode the resource
        // at the final size.
        if (getWidth() == 0 || getHeight() == 0) {
            resourceId = id;
            pendingUpdate = false;
        } else {
            loadResourceBitmap();
            invalidate();
        }
    }


    private void loadResourceBitmap() {
        // Decoded down to the view's size; resetting the id stops onSizeChanged from decoding it
        // again.
        sourceBitmap = BitmapUtils.decodeSampledResource(getContext(), resourceId, getWidth(), getHeight());
        resourceId = -1;
        refreshImage();
    }


    @Override
    public void setImageDrawable(Drawable drawable) {

        if (drawable == null) {
            sourceBitmap = null;
            resourceId = -1;
            invalidate();
        } else {
            resourceId = -1;
            // Drawables are turned into a bitmap so they go through the same shader path as
            // setImageBitmap.
            sourceBitmap = BitmapUtils.drawableToBitmap(drawable);
            if (getWidth() == 0 || getHeight() == 0) {
                pendingUpdate = true;
            } else {
                refreshImage();
                invalidate();
            }
        }
    }

    private void refreshImage() {
        updateShader();
        resourceId = -1;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {

            dstRect.left = 0;
            // The shadow source rectangle covers the whole shadow bitmap, so the shadow is
            // stretched over the full view bounds.
            dstRect.right = w - 1;
            dstRect.top = 0;
            dstRect.bottom = h - 1;

            srcRect.left = 0;
            srcRect.right = shadowBitmap.getWidth() - 1;
            srcRect.top = 0;
            srcRect.bottom = shadowBitmap.getHeight() - 1;

            // A deferred bitmap takes priority; otherwise a stored resource id is decoded now that
            // the size is known.
            if (pendingUpdate) {
                pendingUpdate = false;
                refreshImage();
            } else if (resourceId != -1) {
                loadResourceBitmap();
                invalidate();
            }
        }
    }

    private void updateShader() {


        if (sourceBitmap != null) {

            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();

            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

            // paint shader as src of viewBounds avoiding padding
            BitmapShader shaderSrc = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            Matrix shaderMatrix = new Matrix();

            float dx = 0;
            float dy = 0;
            float scale;

            // Aspect ratios are compared by cross-multiplying. When the source is wider it is
            // scaled to the height and centred horizontally. Example: source 200x100 in a 100x100
            // area gives scale 1 and dx = (100 - 200) * 0.5 = -50, so the middle 100 pixels show;
            // otherwise it is scaled to the width and centred vertically.
            if (sourceWidth * availableHeight > availableWidth * sourceHeight) {

                // use custom scale and translate
                scale = (float) availableHeight / (float) sourceHeight;
                dx = (availableWidth - sourceWidth * scale) * .5f;

            } else {
                scale = (float) availableWidth / (float) sourceWidth;
                dy = (availableHeight - sourceHeight * scale) * .5f;
            }

            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(dx, dy);
            shaderSrc.setLocalMatrix(shaderMatrix);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shaderSrc);


        }


    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Both centre coordinates come from width / 2 and the radius from height / 2, so the
        // circle fits only when the view is square.
        int circleCenter = getWidth() / 2;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setAntiAlias(true);

        // The shadow is drawn only when it is enabled and there is an image to sit under it.
        if (shadowEnabled && sourceBitmap != null && bitmapPaint != null) {
            canvas.drawBitmap(shadowBitmap, srcRect, dstRect, shadowPaint);
        }

        if (sourceBitmap != null && bitmapPaint != null) {
            canvas.drawCircle(circleCenter, circleCenter, getHeight() / 2, bitmapPaint);
        }

        if (strokeEnabled) {
            canvas.drawCircle(circleCenter, circleCenter, getHeight() / 2, strokePaint);
        }


    }

    /**
     * Turns the outline drawn by onDraw on or off and redraws at once.
     */
    public void setStrokeEnabled(boolean isEnabled) {
        strokeEnabled = isEnabled;
        invalidate();
    }


}
