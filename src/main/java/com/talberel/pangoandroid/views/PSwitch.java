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

    // What the settings screen sets on its switches.

    private int onTrack, offTrack, onThumb, offThumb;
    private String onText, offText;

    /** What accessibility reads for the on and off states, and as the switch's name. */
    public void setAccessibilityTexts(String on, String off, String switchName) {
        onText = on;
        offText = off;
        setContentDescription(switchName);
        refreshState();
    }

    public void setAccessibilityLabel(String label, boolean announce) {
        setDescription(label, announce);
    }

    /** The track and thumb drawn in each state (instead of the theme's). */
    public void setOnBackgroundDrawable(int drawable) {
        onTrack = drawable;
        refreshState();
    }

    public void setOffBackgroundDrawable(int drawable) {
        offTrack = drawable;
        refreshState();
    }

    public void setThumbOnBackgroundDrawable(int drawable) {
        onThumb = drawable;
        refreshState();
    }

    public void setThumbOffBackgroundDrawable(int drawable) {
        offThumb = drawable;
        refreshState();
    }

    /** Whether the user can turn the switch. */
    public void setSwitchEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setSeekBarEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        refreshState();
    }

    private void refreshState() {
        boolean on = isChecked();
        if ((on ? onTrack : offTrack) != 0) {
            setTrackResource(on ? onTrack : offTrack);
        }
        if ((on ? onThumb : offThumb) != 0) {
            setThumbResource(on ? onThumb : offThumb);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && (on ? onText : offText) != null) {
            setStateDescription(on ? onText : offText);
        }
    }
}
