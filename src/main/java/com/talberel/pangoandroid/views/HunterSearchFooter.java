package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row under the parking search box that leads back to the parking lots around the user;
 * the screen sets its text and handles its click.
 */
public class HunterSearchFooter extends PTextView {

    public HunterSearchFooter(Context context) {
        super(context);
    }

    public HunterSearchFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
