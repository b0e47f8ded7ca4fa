/*
 * TextView whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getLightTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvivel.android.utils.FontUtils;

public class RobotoLightTextView extends TextView {

    public RobotoLightTextView(Context context) {
        super(context);
        applyLightTypeface();
    }

    public RobotoLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLightTypeface();
    }

    public RobotoLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLightTypeface();
    }

    /**
     * Skipped in the layout editor preview; if the lookup throws, the trace is printed and the
     * view keeps its earlier typeface.
     */
    private void applyLightTypeface() {
        if (!isInEditMode()) {
            try {
                setTypeface(FontUtils.getInstance(getContext()).getLightTypeface());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
