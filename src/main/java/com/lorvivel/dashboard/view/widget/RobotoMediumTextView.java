/*
 * TextView whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getMediumTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvivel.android.utils.FontUtils;

public class RobotoMediumTextView extends TextView {

    public RobotoMediumTextView(Context context) {
        super(context);
        applyMediumTypeface();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMediumTypeface();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyMediumTypeface();
    }

    /**
     * Skipped in the layout editor preview; if the lookup throws, the trace is printed and the
     * view keeps its earlier typeface.
     */
    private void applyMediumTypeface() {
        if (!isInEditMode()) {
            try {
                setTypeface(FontUtils.getInstance(getContext()).getMediumTypeface());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
