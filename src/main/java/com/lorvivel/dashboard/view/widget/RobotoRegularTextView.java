/*
 * TextView whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getRegularTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvivel.android.utils.FontUtils;

public class RobotoRegularTextView extends TextView {

    public RobotoRegularTextView(Context context) {
        super(context);
        applyRegularTypeface();
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRegularTypeface();
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRegularTypeface();
    }

    /**
     * Skipped in the layout editor preview; if FontUtils throws, the stack trace is printed and
     * the view keeps the typeface it had before.
     */
    private void applyRegularTypeface() {
        if (!isInEditMode()) {
            try {
                setTypeface(FontUtils.getInstance(getContext()).getRegularTypeface());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
