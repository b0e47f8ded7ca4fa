/*
 * Displays an image given by a content Uri, decoded at a size that matches the view. setImageUri
 * stores the Uri and calls loadImage. loadImage opens the Uri through the content resolver and
 * decodes a sampled bitmap using the view's current width, height, screen density and the Uri's
 * orientation. Before layout the view has no size, so loadImage returns early; onSizeChanged later
 * reloads the stored Uri, so a Uri set before layout still appears. Failures are only logged.
 */
package com.galrino.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrino.BitmapUtils;
import com.galrino.Logger;

import java.io.FileDescriptor;
import java.io.IOException;

public class UriImageView extends ImageView {
  
  private final Context mContext;
  /**
   * This stays null until setImageUri is called, which stops onSizeChanged from trying to load
   * anything.
   */
  private Uri mImageUri;

  public UriImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }
  
  public UriImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }
  
  public UriImageView(Context context) {
    super(context);
    mContext = context;
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (mImageUri != null) {
      loadImage();
    }
  }
  
  public void setImageUri(final Uri imageUri) {
    mImageUri = imageUri;
    loadImage();
  }
  
  private void loadImage() {
    // A size of zero means the view has not been laid out yet. A 0x0 view skips decoding and waits
    // for onSizeChanged.
    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }
    AssetFileDescriptor afd = null;
    try {
      afd = mContext.getContentResolver().openAssetFileDescriptor(mImageUri, "r");
      FileDescriptor fd = afd.getFileDescriptor();
      Bitmap bm = BitmapUtils.decodeSampledBitmapFromFD(getResources().getDisplayMetrics().density, fd, 
          getWidth(), getHeight(), BitmapUtils.getOrientationFromUri(mImageUri, mContext.getContentResolver()));
      setImageBitmap(bm);
    } catch (SecurityException ex) {
      Logger.e("UriImageView", "Security Exception - failed to open image %s", ex, mImageUri);
    } catch (IOException ex) {
      Logger.e("UriImageView", "failed to open image %s", ex, mImageUri);
    } catch (Exception ex) {
      Logger.e("UriImageView", "Unknown exception - failed to open image %s", ex, mImageUri);
    } catch(Throwable t) {
      Logger.e("UriImageView", "Unknown exception - failed to open image %s", t, mImageUri);
    } finally {
      // Closing in finally releases the descriptor whether decoding succeeded or failed. A failure
      // while closing is ignored, since the load has already finished either way.
      if (afd != null) {
        try {
          afd.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
