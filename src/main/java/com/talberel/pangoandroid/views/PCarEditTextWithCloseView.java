package com.talberel.pangoandroid.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The text field for a car number: a clearable field that takes digits and letters (plates of
 * other countries) and keeps its text to one line.
 */
public class PCarEditTextWithCloseView extends PEditTextWithCloseView {

    public PCarEditTextWithCloseView(Context context) {
        super(context);
        init();
    }

    public PCarEditTextWithCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PCarEditTextWithCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getEditTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    /** The spoken description of the clear button. */
    public void setAccessibility(String closeButtonDescription) {
        setCloseButtonAccessibility(closeButtonDescription);
    }
}
