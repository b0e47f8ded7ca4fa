/*
 * EditText whose three constructors each end by swapping the typeface from XML attributes or style
 * for the one FontUtils gives from getRegularTypeface.
 */
package com.lorvivel.dashboard.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvivel.android.utils.FontUtils;

public class RobotoRegularBaseEditText extends EditText {

    public RobotoRegularBaseEditText(Context context) {
        super(context);
        applyRegularTypeface();
    }

    public RobotoRegularBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRegularTypeface();
    }

    public RobotoRegularBaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRegularTypeface();
    }

    /**
     * Skipped in the layout editor preview; if FontUtils or setTypeface throws, the stack trace is
     * printed and the field keeps its earlier typeface.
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
