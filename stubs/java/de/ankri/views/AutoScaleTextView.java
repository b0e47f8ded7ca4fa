// Stand-in for de.ankri.views.AutoScaleTextView, a small text view library that no registry serves:
// only what the app calls. It shrinks its text size until the widest line fits its width.
package de.ankri.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoScaleTextView extends TextView {

  /** The size asked for (from XML or setTextSize), in pixels; the text is shown at most this big. */
  private float mPreferredTextSize;
  /** The text never gets smaller than this, in pixels, even if it then does not fit. */
  private float mMinTextSize;

  public AutoScaleTextView(Context context) {
    this(context, null);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mPreferredTextSize = getTextSize();
    mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
        context.getResources().getDisplayMetrics());
  }

  /** @param minTextSize in pixels */
  public void setMinTextSize(float minTextSize) {
    mMinTextSize = minTextSize;
    refitText(getText(), getWidth());
  }

  @Override
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
    mPreferredTextSize = getTextSize();
    refitText(getText(), getWidth());
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    refitText(text, getWidth());
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w != oldw) {
      refitText(getText(), w);
    }
  }

  private void refitText(CharSequence text, int width) {
    // called from TextView's constructor too, before the sizes are known
    if (text == null || mPreferredTextSize <= 0) {
      return;
    }
    int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
    if (available <= 0) {
      return;
    }
    TextPaint paint = new TextPaint(getPaint());
    float size = mPreferredTextSize;
    paint.setTextSize(size);
    while (size > mMinTextSize && widestLine(paint, text.toString()) > available) {
      size = Math.max(mMinTextSize, size - 1);
      paint.setTextSize(size);
    }
    if (size != getTextSize()) {
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
  }

  private static float widestLine(TextPaint paint, String text) {
    float widest = 0;
    for (String line : text.split("\n")) {
      widest = Math.max(widest, paint.measureText(line));
    }
    return widest;
  }
}
