package com.galrino;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Bitmap helpers of the galrino library: decoding an image no bigger than it is shown, and the
 * rotation (in degrees) that an image asks for.
 */
public class BitmapUtils {

  /**
   * Decodes the image in fd, sampled down by a power of two while it stays at least reqWidth x
   * reqHeight pixels, and turned by orientation degrees. The bitmap is marked with the screen
   * density, so it is shown at its pixel size.
   */
  public static Bitmap decodeSampledBitmapFromFD(float density, FileDescriptor fd, int reqWidth, int reqHeight,
      int orientation) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFileDescriptor(fd, null, options);

    // a quarter turn swaps the sides the image has to cover
    int width = orientation % 180 == 0 ? options.outWidth : options.outHeight;
    int height = orientation % 180 == 0 ? options.outHeight : options.outWidth;
    int sampleSize = 1;
    while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
      sampleSize *= 2;
    }

    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
    if (bitmap == null) {
      return null;
    }
    if (orientation % 360 != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(orientation);
      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if (rotated != bitmap) {
        bitmap.recycle();
      }
      bitmap = rotated;
    }
    bitmap.setDensity(Math.round(density * DisplayMetrics.DENSITY_DEFAULT));
    return bitmap;
  }

  /**
   * The rotation in degrees that the image at uri needs to stand upright: from the media store
   * for a content uri, from the EXIF data for a file uri; 0 when neither tells.
   */
  public static int getOrientationFromUri(Uri uri, ContentResolver resolver) throws IOException {
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null,
          null);
      if (cursor == null) {
        return 0;
      }
      try {
        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
        cursor.close();
      }
    }
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      ExifInterface exif = new ExifInterface(uri.getPath());
      switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          return 0;
      }
    }
    return 0;
  }
}
