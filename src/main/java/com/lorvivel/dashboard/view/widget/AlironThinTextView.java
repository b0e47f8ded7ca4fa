/*
 * TextView whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getThinTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvivel.android.utils.FontUtils;

public class AlironThinTextView extends TextView {

    public AlironThinTextView(Context context) {
        super(context);
        applyThinTypeface();
    }

    public AlironThinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThinTypeface();
    }

    public AlironThinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThinTypeface();
    }

    /**
     * Skipped in the layout editor preview; if the lookup throws, the trace is printed and the
     * view keeps its earlier typeface.
     */
    private void applyThinTypeface() {
        if (!isInEditMode()) {
            try {
                setTypeface(FontUtils.getInstance(getContext()).getThinTypeface());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
