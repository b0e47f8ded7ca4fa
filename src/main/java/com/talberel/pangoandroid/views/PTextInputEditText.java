package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's text field inside a TextInputLayout (the e-mail update screen): the material field,
 * which shows its error through the surrounding layout.
 */
public class PTextInputEditText extends TextInputEditText {

    public PTextInputEditText(Context context) {
        super(context);
    }

    public PTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
