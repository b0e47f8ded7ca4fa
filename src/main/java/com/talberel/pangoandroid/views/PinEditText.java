package com.talberel.pangoandroid.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of a PIN code (the fuelling password): it takes PIN_LENGTH characters and tells its
 * listener once the code is whole.
 */
public class PinEditText extends AppCompatEditText {

    /** Told when the whole code has been typed. */
    public interface OnFinishTextListener {
        void savePinAndDetach();
    }

    public static final int PIN_LENGTH = 4;

    private OnFinishTextListener onFinishTextListener;

    public PinEditText(Context context) {
        this(context, null);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
    }

    /** The listener told when the code is whole; null stops telling. */
    public void setOnFinishTextListener(OnFinishTextListener listener) {
        onFinishTextListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onFinishTextListener != null && text != null && text.length() == PIN_LENGTH) {
            onFinishTextListener.savePinAndDetach();
        }
    }
}
