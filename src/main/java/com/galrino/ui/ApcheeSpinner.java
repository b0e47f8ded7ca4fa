/*
 * A Spinner whose shorter constructors delegate to the four-argument form, which lint flags as a
 * newer API, hence the suppression.
 */
package com.galrino.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

@SuppressLint("NewApi")
public class ApcheeSpinner extends Spinner {
    public ApcheeSpinner(Context context) {
        // A mode of 0 is Spinner.MODE_DIALOG, so unless a mode is passed explicitly the choices
        // open in a dialog rather than the theme's default popup.
        super(context, null, 0, 0);
    }

    public ApcheeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public ApcheeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
    }

    public ApcheeSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

}
