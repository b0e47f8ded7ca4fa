package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view: the AppCompat text view, so the app's fonts (android:fontFamily) and tinted
 * compound drawables apply on every Android version.
 */
public class PTextView extends AppCompatTextView {

    public PTextView(Context context) {
        super(context);
    }

    public PTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
