/*
 * Button whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getRegularTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorvivel.android.utils.FontUtils;

public class RobotoButton extends Button {

    public RobotoButton(Context context) {
        super(context);
        applyRegularTypeface();
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRegularTypeface();
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRegularTypeface();
    }

    /**
     * Skipped in the layout editor preview; if the lookup throws, the trace is printed and the
     * button keeps its earlier typeface.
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
