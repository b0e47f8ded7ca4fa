/*
 * A subclass of AutoScaleTextView that adds no behaviour of its own and exposes the three standard
 * view constructors, so it can be inflated from layouts or built in code.
 */
package com.galrino.ui;

import android.content.Context;
import android.util.AttributeSet;

import de.ankri.views.AutoScaleTextView;

public class ApcheeAutoScaleTextView extends AutoScaleTextView {
    public ApcheeAutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ApcheeAutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApcheeAutoScaleTextView(Context context) {
        super(context);
    }
}
