/*
 * Shows a service's active state and an auto parking-end switch, and forwards info button clicks
 * and switch toggles to the listeners set through setInfoClickListener and
 * setSwitchStateChangeListener. setZaztiStripAttributes is the main entry point. It applies, in
 * order, the active state, the switch visibility, the switch checked state and the end-state
 * colours, and later steps can override earlier ones. The stored active state and end state are
 * echoed back in the listener callbacks. Display text comes from StringsProvider server strings
 * looked up by key.
 */
package com.talberel.pangoandroid.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.appcompat.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 This view holds the zazti strip and it states. And handles the main click listeners, and forwards it to the registered listeners.
 It also holds the inner logic that block certain views from showing to the end user, and when will they be presented.
 */

public class ZaztiStripView extends RelativeLayout implements View.OnClickListener {

    /**
     * Values for mZaztiActiveState, handled by setIsZaztiEnabled; any other value changes no views
     * but is still stored and reported on info clicks.
     */
    public static final int ZAZTI_ACTIVE_INACTIVE = 1;
    public static final int ZAZTI_ACTIVE_ACTIVE = 2;
    public static final int ZAZTI_ACTIVE_IRRELEVANT = 0;

    /**
     * Values for mAutoParkingEndState, which selects the switch colours; UNDEFINED, also the
     * field's initial value, selects no colours in setAutoParkingEndState.
     */
    public static final int  UNDEFINED = 1;
    public static final int  LOCAL = 2;
    public static final int  GLOBAL = 3;

    /**
     * Readable names for the isChecked argument passed to IZaztiStripSwitch.
     */
    public static final boolean ON = true;
    public static final boolean OFF = false;

    private ViewGroup mRootView;

    private ImageView zaztiStripInfoBtn;
    private ImageView zaztiStripStateIndicator;

    private TextView zaztiStripExtraTitleTV;
    private TextView zaztiStripTitleTV;
    private TextView zaztStripAutoEndDescTV;

    private SwitchCompat zaztiStripSwitch;

    private IZaztiStripInfo mInfoListener;
    private IZaztiStripSwitch mSwitchListener;

    /**
     * Starts as UNDEFINED and init then sets it to LOCAL; it is passed unchanged to the switch
     * listener on every toggle.
     */
    private int mAutoParkingEndState = 1;
    /**
     * Starts as ZAZTI_ACTIVE_IRRELEVANT and is passed to the info listener on each info click.
     */
    private int mZaztiActiveState = 0;


    public void setSwitchStateChangeListener(IZaztiStripSwitch sswitch) {
        mSwitchListener = sswitch;
    }

    public void setInfoClickListener(IZaztiStripInfo sinfo) {
        mInfoListener = sinfo;
    }

    public ZaztiStripView(Context context) {
        super(context);

        init(context);
    }

    public ZaztiStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ZaztiStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout and keep a reference to it
        mRootView = (ViewGroup) inflater.inflate(R.layout.zazti_strip_view_layout, this, true);

        zaztiStripInfoBtn = (ImageView) mRootView.findViewById(R.id.zazti_strip_view_info);
        zaztiStripStateIndicator = (ImageView) mRootView.findViewById(R.id.zazti_strip_view_state_indicator);
        zaztiStripExtraTitleTV = (TextView) mRootView.findViewById(R.id.zazti_strip_view_extra_tv_title);
        zaztiStripTitleTV = (TextView) mRootView.findViewById(R.id.zazti_strip_view_tv_title);
        zaztiStripSwitch = (SwitchCompat) mRootView.findViewById(R.id.zazti_strip_view_switch);
        zaztStripAutoEndDescTV = (TextView) mRootView.findViewById(R.id.zazti_strip_view_auto_end_desc);

        zaztStripAutoEndDescTV.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiShutdownButton"));

        zaztiStripInfoBtn.setOnClickListener(this);
        // Registered before the defaults are applied; no switch listener exists during
        // construction, so the default checked state reaches no one.
        zaztiStripSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    zaztiAutoEndSwitchOn();
                else
                    zaztiAutoEndSwitchOff();
            }
        });

        // by default, set auto end parking switch to 'green' variant, default state is on.
        setZaztiStripAttributes(ZAZTI_ACTIVE_IRRELEVANT, true, LOCAL, true);
    }

    @Override
    public void onClick(View view) {
        // Only the info button has this class as its click listener, so only its id is handled;
        // the callback is skipped when no info listener is set.
        switch (view.getId()) {
            case R.id.zazti_strip_view_info: {
                if (mInfoListener != null)
                    mInfoListener.onInfoClicked(mZaztiActiveState);
                break;
            }
        }
    }

    /**
     * @param zaztiActiveInt one of the ZAZTI_ACTIVE_* states.
     * @param isAutoParkingEndSwitchVisible Will determine if to show auto parking off switch!
     */
    public void setZaztiStripAttributes(int zaztiActiveInt, boolean isAutoParkingEndSwitchVisible,
                                int autoParkingEndState, boolean isAutoParkingEndSwitchOn) {
        // Switch visibility is applied after the active state, so a visible request shows the
        // switch again even after the inactive state hid it. The checked state is set before the
        // new end state is stored, so a listener fired by that change receives the previous end
        // state. setChecked notifies only when the checked value actually changes.
        setIsZaztiEnabled(zaztiActiveInt);
        setIsAutoParkingEndSwitchVisible(isAutoParkingEndSwitchVisible);
        setAutoParkingEndSwitchOn(isAutoParkingEndSwitchOn);
        setAutoParkingEndState(autoParkingEndState);
    }

    /**
     * @param zaztiActivityState ZAZTI_ACTIVE_ACTIVE (active state), ZAZTI_ACTIVE_INACTIVE (in active state), ZAZTI_ACTIVE_IRRELEVANT (zazti is not relevant)
     */
	public void setIsZaztiEnabled(int zaztiActivityState) {
        // Stored before the switch so onClick reports exactly what was passed, including values
        // with no matching case.
        mZaztiActiveState = zaztiActivityState;
        switch (zaztiActivityState) {
            case  ZAZTI_ACTIVE_IRRELEVANT: {
                setZaztiIsNotRelevant();
                break;
            }

            case ZAZTI_ACTIVE_INACTIVE: {
                setZaztiStateViewsNotAvailable();

                break;
            }
            case ZAZTI_ACTIVE_ACTIVE: {
                setZaztiStateViewsAvailable();
                break;
            }
        }
	}

    private void setZaztiIsNotRelevant() {
        zaztiStripTitleTV.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiConstantEndParkingButton"));
        // The small text appearance resets size and style, so the typeface and colour set after it
        // take effect; the active variant sets bold and 17dp directly instead.
        zaztiStripTitleTV.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
        zaztiStripTitleTV.setTypeface(null, Typeface.NORMAL);
        zaztiStripTitleTV.setTextColor(Color.parseColor("#9298a4"));

        zaztiStripExtraTitleTV.setVisibility(View.GONE);
        zaztStripAutoEndDescTV.setVisibility(View.GONE);

        zaztiStripStateIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zazti_pin_orange) );
    }

    private void setZaztiStateViewsAvailable() {
        zaztiStripTitleTV.setText(StringsProvider.getInstance().getServerString("ZaztiActive"));
        zaztiStripTitleTV.setTypeface(null, Typeface.BOLD);
        zaztiStripTitleTV.setTextColor(Color.parseColor("#9298a4"));
        zaztiStripTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        zaztiStripExtraTitleTV.setText(StringsProvider.getInstance().getServerString("ZaztiService"));
        zaztiStripExtraTitleTV.setVisibility(View.VISIBLE);
        zaztStripAutoEndDescTV.setVisibility(View.VISIBLE);
        zaztiStripStateIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zazti_pin_green) );
    }

    private void setZaztiStateViewsNotAvailable() {
        // Joins two server strings with a space into one title.
        zaztiStripTitleTV.setText(StringsProvider.getInstance().getServerString("ZaztiService") + " " + StringsProvider.getInstance().getServerString("ZaztiInActive"));
        zaztiStripTitleTV.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
        zaztiStripTitleTV.setTypeface(null, Typeface.NORMAL);
        zaztiStripTitleTV.setTextColor(Color.parseColor("#9298a4"));

        zaztiStripExtraTitleTV.setVisibility(View.GONE);
        zaztStripAutoEndDescTV.setVisibility(View.GONE);

        zaztiStripStateIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zazti_pin_gray) );
        // Only this state hides the switch, but setZaztiStripAttributes may show it again right
        // afterwards.
        zaztiStripSwitch.setVisibility(View.GONE);
    }

    private void zaztiAutoEndSwitchOn() {
        if (mSwitchListener != null)
            mSwitchListener.onAutoParkingEndSwitchChanged(mAutoParkingEndState, ON);
    }

    private void zaztiAutoEndSwitchOff() {
        if (mSwitchListener != null)
            mSwitchListener.onAutoParkingEndSwitchChanged(mAutoParkingEndState, OFF);
    }

    /**
     * Hiding the switch also hides the description under it. Showing the switch leaves the
     * description to the active-state methods, so only the active state shows it.
     */
    public void setIsAutoParkingEndSwitchVisible(boolean isVisible) {
        if (isVisible)
            zaztiStripSwitch.setVisibility(View.VISIBLE);
        else {
            zaztiStripSwitch.setVisibility(View.GONE);
            zaztStripAutoEndDescTV.setVisibility(View.GONE);
        }
    }

    public void setAutoParkingEndState(int state) {
        mAutoParkingEndState = state;

        // Empty on/off texts and a zero minimum width let the thumb and track drawables alone size
        // the switch.
        zaztiStripSwitch.setTextOn("");
        zaztiStripSwitch.setTextOff("");
        zaztiStripSwitch.setSwitchMinWidth(0);
        // LOCAL selects green drawables and GLOBAL orange; UNDEFINED or any other value keeps the
        // drawables the switch already had.
        switch (state) {
            case LOCAL: {
                zaztiStripSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.zazti_switch_green_thumb_selector));
                zaztiStripSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.zazti_switch_green_track_selector));
                break;
            }
            case GLOBAL: {
                zaztiStripSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.zazti_switch_orange_thumb_selector));
                zaztiStripSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.zazti_switch_orange_track_selector));
                break;
            }

        };
        // Makes the new selectors pick the drawable for the switch's current checked state
        // straight away.
        zaztiStripSwitch.refreshDrawableState();
    }

    public void setAutoParkingEndSwitchOn(boolean isAutoParkingEndSwitchOn) {
        zaztiStripSwitch.setChecked(isAutoParkingEndSwitchOn);
    }

    /**
     * Receives the active state held at click time.
     */
    public interface IZaztiStripInfo {
        void onInfoClicked(int zaztiActiveState);
    }

    /**
     * Receives the stored end state and the new checked value, both for user toggles and for
     * programmatic setChecked changes.
     */
    public interface IZaztiStripSwitch {
        void onAutoParkingEndSwitchChanged(int zaztiPinEndState, boolean isChecked);
    }


}
