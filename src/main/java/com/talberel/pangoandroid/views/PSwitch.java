package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch: reports changes to its OnCheckedChangedListener with itself, and can be
 * shown disabled at a set position (100 = on, 0 = off) without reporting a change.
 */
public class PSwitch extends SwitchCompat {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(PSwitch pSwitch, boolean isChecked);
    }

    private OnCheckedChangedListener listener;
    private boolean silent;

    public PSwitch(Context context) {
        this(context, null);
    }

    public PSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null && !silent) {
                listener.onCheckedChanged(this, isChecked);
            }
        });
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    /** Disables the switch with its thumb at the position (100 = on, 0 = off); the listener is not told. */
    public void setDisabled(int position) {
        silent = true;
        setChecked(position >= 100);
        silent = false;
        setEnabled(false);
    }

    public void enable() {
        setEnabled(true);
    }

    /** Sets what accessibility reads for the switch, and reads it out at once when asked. */
    public void setDescription(String description, boolean announce) {
        setContentDescription(description);
        if (announce) {
            announceForAccessibility(description);
        }
    }
}
