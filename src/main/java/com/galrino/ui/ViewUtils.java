/*
 * Static helpers that each take a TextView or View along with XML attributes; the font helper that
 * takes a name returns false.
 */
package com.galrino.ui;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

class ViewUtils {
  private static final float NULL_FLOAT = Float.MAX_VALUE;

  public static void setCustomFont (TextView tv, AttributeSet attrs) {
  }

  private static boolean setCustomFont (TextView tv, String font) {
    return false;
  }

  public static void initBdSupport (View v, AttributeSet attrs, int defStyle) {
  }
}
