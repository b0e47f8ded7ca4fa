package com.talberel.pangoandroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.talberel.pangoandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a button that clears it (shown while there is text) and an error line under
 * it. The field takes android:hint, android:inputType and android:imeOptions from the layout.
 */
public class PEditTextWithCloseView extends LinearLayout {

    /** Told about each text change and focus change of the field. */
    public interface PEditTextWithCloseViewListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onFocusChanged(boolean hasFocus);
    }

    private EditText editTextView;
    private ImageView closeButton;
    private TextView errorView;
    private final List<PEditTextWithCloseViewListener> listeners = new ArrayList<>();

    public PEditTextWithCloseView(Context context) {
        super(context);
        init(context, null);
    }

    public PEditTextWithCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PEditTextWithCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        FrameLayout row = new FrameLayout(context);
        editTextView = new AppCompatEditText(context);
        editTextView.setId(View.generateViewId());
        editTextView.setSingleLine(true);
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        editTextView.setPaddingRelative(editTextView.getPaddingStart(), editTextView.getPaddingTop(),
                buttonSize, editTextView.getPaddingBottom());
        row.addView(editTextView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(v -> editTextView.setText(""));
        row.addView(closeButton, new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions});
            editTextView.setHint(a.getText(0));
            int inputType = a.getInt(1, -1);
            if (inputType != -1) {
                editTextView.setInputType(inputType);
            }
            editTextView.setImeOptions(a.getInt(2, editTextView.getImeOptions()));
            a.recycle();
        }

        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                closeButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                for (PEditTextWithCloseViewListener listener : new ArrayList<>(listeners)) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextView.setOnFocusChangeListener((v, hasFocus) -> {
            for (PEditTextWithCloseViewListener listener : new ArrayList<>(listeners)) {
                listener.onFocusChanged(hasFocus);
            }
        });
    }

    public EditText getEditTextView() {
        return editTextView;
    }

    public String getText() {
        return editTextView.getText() == null ? "" : editTextView.getText().toString();
    }

    public void setText(CharSequence text) {
        editTextView.setText(text);
        if (text != null) {
            editTextView.setSelection(editTextView.length());
        }
    }

    public void setHint(CharSequence hint) {
        editTextView.setHint(hint);
    }

    public void setFilters(InputFilter[] filters) {
        editTextView.setFilters(filters);
    }

    /** Shows the error under the field; null or empty hides it. */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }

    public void setCloseButtonAccessibility(String description) {
        closeButton.setContentDescription(description);
    }

    public void addTextOnChangeListener(PEditTextWithCloseViewListener listener) {
        listeners.add(listener);
    }

    /** Makes the listener the field's only one; null leaves it none (e.g. while the text is set by code). */
    public void setListener(PEditTextWithCloseViewListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editTextView.requestFocus(direction, previouslyFocusedRect);
    }

    // The fuelling order's pump field, filled by a choice rather than by typing.

    /** The close button clears the field and takes its focus away. */
    public void setupCloseButton() {
        closeButton.setOnClickListener(v -> resetEditText());
    }

    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    /** Shows the text without giving the field focus (no keyboard). */
    public void setTextForUnFocusEditText(CharSequence text) {
        setText(text);
        editTextView.clearFocus();
    }

    /** Empties the field and takes its focus away. */
    public void resetEditText() {
        clearText();
        editTextView.clearFocus();
    }

    public void clearText() {
        editTextView.setText("");
    }

    /** A tap on the field goes to the listener instead of opening the keyboard. */
    public void setOnClickListenerForEditText(OnClickListener listener) {
        editTextView.setFocusable(false);
        editTextView.setOnClickListener(listener);
    }

    /** Puts the cursor at the index of the text. */
    public void setSelection(int index) {
        editTextView.setSelection(index);
    }
}
