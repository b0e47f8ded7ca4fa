/*
 * Stacks an ImageButton and an AutoScaleTextView in a FrameLayout so that the text is drawn over
 * the image, with both children filling the layout. Every constructor calls init, which builds
 * both children from the same XML attributes and removes the id, background and padding they would
 * otherwise duplicate. init also makes the button show this layout's pressed and focused states.
 * Every other public method passes its call unchanged to one child: image methods go to the
 * button, text methods go to the text view. The two fields are set once in init and are read by
 * all of those forwarders.
 */
package com.galrino.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import de.ankri.views.AutoScaleTextView;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * An ImageButton with an auto-scaling text view laid over it.
 * 
 */
@SuppressLint("NewApi")
public class ImageButtonAutoScaleText extends FrameLayout {

  /**
   * The button is added first, so it sits beneath the text. It can't be clicked or focused and
   * only reflects this layout's drawable state. It is assigned once in init.
   */
  private ImageButton mImage;
  /**
   * The text view is drawn on top of the image and receives every text forwarder below. It is
   * always assigned before any forwarder can run, because every constructor calls init.
   */
  private AutoScaleTextView mText;

  /**
   * Each constructor lets FrameLayout read the attributes first, so getBackground() in init
   * already returns any background set in XML before the children are built.
   */
  public ImageButtonAutoScaleText(Context context) {
    super(context);
    init(context, null, 0);
  }

  public ImageButtonAutoScaleText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public ImageButtonAutoScaleText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  /**
   * Both children are built from the same attrs, so an XML attribute reaches whichever child reads
   * it: a src for the button, a text for the text view. When defStyle is 0, the button falls back
   * to the platform image button style, while the text view receives 0 unchanged.
   */
  private void init(Context context, AttributeSet attrs, int defStyle) {
    mImage = new ImageButton(context, attrs, defStyle != 0 ? defStyle : android.R.attr.imageButtonStyle);
    mText = new AutoScaleTextView(context, attrs, defStyle);
    // attrs' id, background and padding are this layout's own: the children drop their copies of them
    mImage.setId(NO_ID);
    mText.setId(NO_ID);
    mText.setBackground(null);
    mText.setPadding(0, 0, 0, 0);
    // This keeps a single visible background. If the layout got one from attrs, the button's style
    // background is dropped. Otherwise the button keeps its own background, which then draws the
    // pressed states.
    if (getBackground() != null) {
      mImage.setBackground(null);
    }
    // The button's padding from attrs is replaced by its background drawable's own padding. If
    // there is no background, getPadding is skipped and the empty Rect stays 0,0,0,0, so the
    // padding is zero. For example, a background padded 8px on each side gives the image 8px
    // insets whatever padding the XML declared.
    Rect padding = new Rect();
    if (mImage.getBackground() != null) {
      mImage.getBackground().getPadding(padding);
    }
    mImage.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    // taps go to this layout and its click listener; the image shows its pressed state
    mImage.setClickable(false);
    mImage.setFocusable(false);
    // The button draws this layout's pressed and focused states. That works because the layout,
    // not the button, receives the taps.
    mImage.setDuplicateParentStateEnabled(true);
    // Both children share one params object: each fills the layout and is centered. Because the
    // image is added first, FrameLayout draws the text over it.
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    addView(mImage, lp);
    addView(mText, lp);
  }

  // image button methods
  public boolean getAdjustViewBounds() {
    // Each method from here to setScaleType hands its call to the button unchanged. Sizes, alpha,
    // scale type and matrix therefore describe the image, not this layout or its text.
    return mImage.getAdjustViewBounds();
  }
  public boolean getBaselineAlignBottom() {
    return mImage.getBaselineAlignBottom();
  }
  public ColorFilter getColorFilter() {
    return mImage.getColorFilter();
  }
  public boolean getCropToPadding() {
    return mImage.getCropToPadding();
  }
  public Drawable getDrawable() {
    return mImage.getDrawable();
  }
  public int getImageAlpha() {
    return mImage.getImageAlpha();
  }
  public Matrix getImageMatrix() {
    return mImage.getImageMatrix();
  }
  /**
   * This is the button's max height, which ImageView applies only when adjustViewBounds is on. The
   * same holds for getMaxWidth.
   */
  public int getMaxHeight() {
    return mImage.getMaxHeight();
  }
  public int getMaxWidth() {
    return mImage.getMaxWidth();
  }
  public ImageView.ScaleType getScaleType() {
    return mImage.getScaleType();
  }
  public void setAdjustViewBounds(boolean adjustViewBounds) {
    mImage.setAdjustViewBounds(adjustViewBounds);
  }
  public void setAlpha(int alpha) {
    // This is an int overload alongside View.setAlpha(float). It changes only the image drawable's
    // alpha, from 0 to 255, whereas setAlpha(float) still fades the whole layout, text included.
    mImage.setAlpha(alpha);
  }
  public void setBaseline(int baseline) {
    mImage.setBaseline(baseline);
  }
  public void setBaselineAlignBottom(boolean aligned) {
    mImage.setBaselineAlignBottom(aligned);
  }
  public void setColorFilter(ColorFilter cf) {
    mImage.setColorFilter(cf);
  }
  public void setCropToPadding(boolean cropToPadding) {
    mImage.setCropToPadding(cropToPadding);
  }
  public void setImageAlpha(int alpha) {
    mImage.setImageAlpha(alpha);
  }
  public void setImageBitmap(Bitmap bm) {
    // The image setters replace only the button's drawable. The button's background, this layout's
    // background and the text are left as they are.
    mImage.setImageBitmap(bm);
  }
  public void setImageDrawable(Drawable drawable) {
    mImage.setImageDrawable(drawable);
  }
  public void setImageLevel(int level) {
    mImage.setImageLevel(level);
  }
  public void setImageMatrix(Matrix matrix) {
    mImage.setImageMatrix(matrix);
  }
  public void setImageResource(int resId) {
    mImage.setImageResource(resId);
  }
  public void setImageState(int[] state, boolean merge) {
    // merge decides whether the given states are added to the button's own drawable state or
    // replace it.
    mImage.setImageState(state, merge);
  }
  public void setImageURI(Uri uri) {
    mImage.setImageURI(uri);
  }
  public void setMaxHeight(int maxHeight) {
    mImage.setMaxHeight(maxHeight);
  }
  public void setMaxWidth(int maxWidth) {
    mImage.setMaxWidth(maxWidth);
  }
  public void setScaleType(ImageView.ScaleType scaleType) {
    mImage.setScaleType(scaleType);
  }

  // text view methods
  public void setMinTextSize(float minTextSize) {
    // From here to the end of the class, each method acts on the overlaid text view rather than on
    // this layout.
    mText.setMinTextSize(minTextSize);
  }
  public void addTextChangedListener(TextWatcher watcher) {
    // Watchers see changes to the text view's content, including changes made through the setText
    // and append forwarders below.
    mText.addTextChangedListener(watcher);
  }
  public void append(CharSequence text, int start, int end) {
    // start and end index into text, so append("abcd", 1, 3) adds "bc".
    mText.append(text, start, end);
  }
  public void beginBatchEdit() {
    // Batch edits nest and must each be matched by endBatchEdit. The text view holds back its
    // update work until the outermost end.
    mText.beginBatchEdit();
  }
  public boolean bringPointIntoView(int offset) {
    return mText.bringPointIntoView(offset);
  }
  public void clearComposingText() {
    mText.clearComposingText();
  }
  public boolean didTouchFocusSelect() {
    return mText.didTouchFocusSelect();
  }
  public void endBatchEdit() {
    mText.endBatchEdit();
  }
  public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
    return mText.extractText(request, outText);
  }
  public int getCompoundDrawablePadding() {
    return mText.getCompoundDrawablePadding();
  }
  public Drawable[] getCompoundDrawables() {
    // Returns the text view's four drawables in left, top, right, bottom order, with null where
    // none is set. These have nothing to do with getDrawable above, which returns the image.
    return mText.getCompoundDrawables();
  }
  public Drawable[] getCompoundDrawablesRelative() {
    return mText.getCompoundDrawablesRelative();
  }
  public int getCompoundPaddingBottom() {
    return mText.getCompoundPaddingBottom();
  }
  public int getCompoundPaddingEnd() {
    return mText.getCompoundPaddingEnd();
  }
  public int getCompoundPaddingLeft() {
    return mText.getCompoundPaddingLeft();
  }
  public int getCompoundPaddingRight() {
    return mText.getCompoundPaddingRight();
  }
  public int getCompoundPaddingStart() {
    return mText.getCompoundPaddingStart();
  }
  public int getCompoundPaddingTop() {
    return mText.getCompoundPaddingTop();
  }
  public ActionMode.Callback getCustomSelectionActionModeCallback() {
    return mText.getCustomSelectionActionModeCallback();
  }
  public Editable getEditableText() {
    // This is null unless the text view holds an editable buffer, for example after setText with
    // BufferType.EDITABLE.
    return mText.getEditableText();
  }
  public TextUtils.TruncateAt getEllipsize() {
    return mText.getEllipsize();
  }
  public CharSequence getError() {
    return mText.getError();
  }
  public int getExtendedPaddingBottom() {
    return mText.getExtendedPaddingBottom();
  }
  public int getExtendedPaddingTop() {
    return mText.getExtendedPaddingTop();
  }
  public InputFilter[] getFilters() {
    return mText.getFilters();
  }
  public boolean getFreezesText() {
    return mText.getFreezesText();
  }
  public int getGravity() {
    // This is the gravity of the text inside the text view. Where the children sit comes from the
    // layout params set in init.
    return mText.getGravity();
  }
  public int getHighlightColor() {
    return mText.getHighlightColor();
  }
  public CharSequence getHint() {
    return mText.getHint();
  }
  public int getImeActionId() {
    return mText.getImeActionId();
  }
  public CharSequence getImeActionLabel() {
    return mText.getImeActionLabel();
  }
  public int getImeOptions() {
    return mText.getImeOptions();
  }
  public boolean getIncludeFontPadding() {
    return mText.getIncludeFontPadding();
  }
  public Bundle getInputExtras(boolean create) {
    return mText.getInputExtras(create);
  }
  public int getInputType() {
    return mText.getInputType();
  }
  public int getLineBounds(int line, Rect bounds) {
    // Returns the line's baseline y and fills bounds, both in the text view's coordinates rather
    // than this layout's.
    return mText.getLineBounds(line, bounds);
  }
  public int getLineCount() {
    return mText.getLineCount();
  }
  public int getLineHeight() {
    return mText.getLineHeight();
  }
  public float getLineSpacingExtra() {
    return mText.getLineSpacingExtra();
  }
  public float getLineSpacingMultiplier() {
    return mText.getLineSpacingMultiplier();
  }
  public int getMarqueeRepeatLimit() {
    return mText.getMarqueeRepeatLimit();
  }
  public int getMaxEms() {
    return mText.getMaxEms();
  }
  public int getMaxLines() {
    return mText.getMaxLines();
  }
  public int getMinEms() {
    return mText.getMinEms();
  }
  public int getMinHeight() {
    return mText.getMinHeight();
  }
  public int getMinLines() {
    return mText.getMinLines();
  }
  public int getMinWidth() {
    return mText.getMinWidth();
  }
  public int getOffsetForPosition(float x, float y) {
    // x and y are read in the text view's coordinates. Since the text view fills the layout inside
    // its padding, they differ from the layout's own coordinates by that padding.
    return mText.getOffsetForPosition(x, y);
  }
  public TextPaint getPaint() {
    return mText.getPaint();
  }
  public int getPaintFlags() {
    return mText.getPaintFlags();
  }
  public String getPrivateImeOptions() {
    return mText.getPrivateImeOptions();
  }
  public int getSelectionEnd() {
    return mText.getSelectionEnd();
  }
  public int getSelectionStart() {
    return mText.getSelectionStart();
  }
  public int getShadowColor() {
    return mText.getShadowColor();
  }
  public float getShadowDx() {
    return mText.getShadowDx();
  }
  public float getShadowDy() {
    return mText.getShadowDy();
  }
  public float getShadowRadius() {
    return mText.getShadowRadius();
  }
  public CharSequence getText() {
    return mText.getText();
  }
  public Locale getTextLocale() {
    return mText.getTextLocale();
  }
  public float getTextScaleX() {
    return mText.getTextScaleX();
  }
  public float getTextSize() {
    // The size is in pixels, whereas setTextSize(float) below takes scaled sp.
    return mText.getTextSize();
  }
  public int getTotalPaddingBottom() {
    return mText.getTotalPaddingBottom();
  }
  public int getTotalPaddingEnd() {
    return mText.getTotalPaddingEnd();
  }
  public int getTotalPaddingLeft() {
    return mText.getTotalPaddingLeft();
  }
  public int getTotalPaddingRight() {
    return mText.getTotalPaddingRight();
  }
  public int getTotalPaddingStart() {
    return mText.getTotalPaddingStart();
  }
  public int getTotalPaddingTop() {
    return mText.getTotalPaddingTop();
  }
  public Typeface getTypeface() {
    return mText.getTypeface();
  }
  public URLSpan[] getUrls() {
    return mText.getUrls();
  }
  public boolean hasSelection() {
    return mText.hasSelection();
  }
  public boolean isCursorVisible() {
    return mText.isCursorVisible();
  }
  public boolean isInputMethodTarget() {
    return mText.isInputMethodTarget();
  }
  public boolean isSuggestionsEnabled() {
    return mText.isSuggestionsEnabled();
  }
  public boolean isTextSelectable() {
    return mText.isTextSelectable();
  }
  public int length() {
    // This counts the characters in the text view's content and is 0 when the text is empty.
    return mText.length();
  }
  public boolean moveCursorToVisibleOffset() {
    return mText.moveCursorToVisibleOffset();
  }
  public void onBeginBatchEdit() {
    mText.onBeginBatchEdit();
  }
  public void onCommitCompletion(CompletionInfo text) {
    mText.onCommitCompletion(text);
  }
  public void onCommitCorrection(CorrectionInfo info) {
    mText.onCommitCorrection(info);
  }
  public void onEditorAction(int actionCode) {
    mText.onEditorAction(actionCode);
  }
  public void onEndBatchEdit() {
    mText.onEndBatchEdit();
  }
  public boolean onPreDraw() {
    return mText.onPreDraw();
  }
  public boolean onPrivateIMECommand(String action, Bundle data) {
    return mText.onPrivateIMECommand(action, data);
  }
  public boolean onTextContextMenuItem(int id) {
    return mText.onTextContextMenuItem(id);
  }
  public void removeTextChangedListener(TextWatcher watcher) {
    mText.removeTextChangedListener(watcher);
  }
  public void setAllCaps(boolean allCaps) {
    mText.setAllCaps(allCaps);
  }
  public void setCompoundDrawablePadding(int pad) {
    mText.setCompoundDrawablePadding(pad);
  }
  public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    mText.setCompoundDrawables(left, top, right, bottom);
  }
  public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
    mText.setCompoundDrawablesRelative(start, top, end, bottom);
  }
  public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end,
      Drawable bottom) {
    mText.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
  }
  public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
    mText.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
  }
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    mText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }
  public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
    mText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }
  public void setCursorVisible(boolean visible) {
    mText.setCursorVisible(visible);
  }
  public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
    mText.setCustomSelectionActionModeCallback(actionModeCallback);
  }
  public void setEllipsize(TextUtils.TruncateAt where) {
    mText.setEllipsize(where);
  }
  public void setEms(int ems) {
    mText.setEms(ems);
  }
  public void setError(CharSequence error, Drawable icon) {
    // The error indicator is anchored to the text view, not to the image.
    mText.setError(error, icon);
  }
  public void setError(CharSequence error) {
    mText.setError(error);
  }
  public void setExtractedText(ExtractedText text) {
    mText.setExtractedText(text);
  }
  public void setFilters(InputFilter[] filters) {
    mText.setFilters(filters);
  }
  public void setFreezesText(boolean freezesText) {
    mText.setFreezesText(freezesText);
  }
  public void setGravity(int gravity) {
    // This positions the text within the text view; it does not move either child inside this
    // layout.
    mText.setGravity(gravity);
  }
  public void setHeight(int pixels) {
    mText.setHeight(pixels);
  }
  public void setHorizontallyScrolling(boolean whether) {
    mText.setHorizontallyScrolling(whether);
  }
  public void setImeActionLabel(CharSequence label, int actionId) {
    mText.setImeActionLabel(label, actionId);
  }
  public void setImeOptions(int imeOptions) {
    mText.setImeOptions(imeOptions);
  }
  public void setIncludeFontPadding(boolean includepad) {
    mText.setIncludeFontPadding(includepad);
  }
  public void setInputExtras(int xmlResId) throws XmlPullParserException, IOException {
    // If the XML resource can't be read or parsed, the error reaches the caller as one of the
    // declared exceptions.
    mText.setInputExtras(xmlResId);
  }
  public void setInputType(int type) {
    mText.setInputType(type);
  }
  public void setKeyListener(KeyListener input) {
    mText.setKeyListener(input);
  }
  public void setLineSpacing(float add, float mult) {
    mText.setLineSpacing(add, mult);
  }
  public void setLines(int lines) {
    mText.setLines(lines);
  }
  public void setMarqueeRepeatLimit(int marqueeLimit) {
    mText.setMarqueeRepeatLimit(marqueeLimit);
  }
  public void setMaxEms(int maxems) {
    mText.setMaxEms(maxems);
  }
  public void setMaxLines(int maxlines) {
    mText.setMaxLines(maxlines);
  }
  public void setMinEms(int minems) {
    mText.setMinEms(minems);
  }
  public void setMinHeight(int minHeight) {
    mText.setMinHeight(minHeight);
  }
  public void setMinLines(int minlines) {
    mText.setMinLines(minlines);
  }
  public void setMinWidth(int minpixels) {
    mText.setMinWidth(minpixels);
  }
  public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
    mText.setOnEditorActionListener(l);
  }
  public void setPaintFlags(int flags) {
    mText.setPaintFlags(flags);
  }
  public void setPrivateImeOptions(String type) {
    mText.setPrivateImeOptions(type);
  }
  public void setRawInputType(int type) {
    mText.setRawInputType(type);
  }
  public void setScroller(Scroller s) {
    mText.setScroller(s);
  }
  public void setSelectAllOnFocus(boolean selectAllOnFocus) {
    mText.setSelectAllOnFocus(selectAllOnFocus);
  }
  public void setShadowLayer(float radius, float dx, float dy, int color) {
    mText.setShadowLayer(radius, dx, dy, color);
  }
  public void setSingleLine() {
    mText.setSingleLine();
  }
  public void setSingleLine(boolean singleLine) {
    mText.setSingleLine(singleLine);
  }
  public void setText(CharSequence text, TextView.BufferType type) {
    // type picks the buffer kind. For example, BufferType.EDITABLE makes getEditableText above
    // return a value instead of null.
    mText.setText(text, type);
  }
  public void setTextAppearance(Context context, int resid) {
    mText.setTextAppearance(context, resid);
  }
  public void setTextColor(ColorStateList colors) {
    mText.setTextColor(colors);
  }
  public void setTextColor(int color) {
    mText.setTextColor(color);
  }
  public void setTextIsSelectable(boolean selectable) {
    mText.setTextIsSelectable(selectable);
  }
  public void setTextLocale(Locale locale) {
    mText.setTextLocale(locale);
  }
  public void setTextScaleX(float size) {
    mText.setTextScaleX(size);
  }
  public void setTextSize(float size) {
    mText.setTextSize(size);
  }
  public void setTextSize(int unit, float size) {
    // unit is a TypedValue unit. For example, COMPLEX_UNIT_PX with 24 sets 24 raw pixels, while
    // the one-argument form treats its value as sp.
    mText.setTextSize(unit, size);
  }
  public void setTypeface(Typeface tf, int style) {
    mText.setTypeface(tf, style);
  }
  public void setTypeface(Typeface tf) {
    mText.setTypeface(tf);
  }
  public void setWidth(int pixels) {
    mText.setWidth(pixels);
  }
}
