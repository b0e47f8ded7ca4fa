/*
 * A CheckedTextView whose three constructors all end in init, which applies a custom font and the
 * bd support settings from the XML attributes through ViewUtils.
 */
package com.galrino.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class ApcheeCheckedTextView extends CheckedTextView {

    public ApcheeCheckedTextView(Context context) {
        super(context, null, 0);
        init(context, null, 0);
    }

    public ApcheeCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0);
    }

    public ApcheeCheckedTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * This runs after the superclass constructor has finished, so the view is fully built. For the
     * code-only constructor, attrs is null and is passed on to ViewUtils unchanged.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        ViewUtils.setCustomFont(this, attrs);
        ViewUtils.initBdSupport(this, attrs, defStyle);
    }

};
