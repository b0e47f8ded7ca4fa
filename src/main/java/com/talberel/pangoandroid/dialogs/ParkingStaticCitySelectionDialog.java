/*
 * Shows a dialog where the user picks a static city by hand to start parking. The city list lives
 * in a StaticCityListSelectionFragment placed inside it as a child fragment. Picks from that list,
 * from the close button and from a voice command all go to one outer
 * OnStaticCitySelectionListener, which setListener stores and onDestroy clears. Closing reports a
 * null city. A voice command looks the city up by name through DataManager. Analytics events are
 * sent when the dialog is shown and when a city is picked.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.fragments.StaticCityListSelectionFragment;
import com.talberel.pangoandroid.data.DataManager;

public class ParkingStaticCitySelectionDialog extends PangoBaseDialog implements View.OnClickListener,
        StaticCityListSelectionFragment.OnStaticCitySelectionListener {

    /**
     * Tag built from the simple class name, for callers that look up or add this dialog by tag.
     */
    public static final String TAG = ParkingStaticCitySelectionDialog.class.getSimpleName();
    private OnStaticCitySelectionListener mListener;

    /**
     * The argument bundle stays empty; only the dismiss listener is set on the new instance.
     */
    public static ParkingStaticCitySelectionDialog newInstance(PangoDialog.IOnDismissListener listener) {
        ParkingStaticCitySelectionDialog fragment = new ParkingStaticCitySelectionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setOnDismissListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_city_selection, container, false);
        initViews(view);
        // Sent each time the view is created, so a recreated dialog logs a second display event.
        Track.sendEvent(R.string.ga_parking_screen_manually_select_city_dialog_display,
                R.string.ga_action_type_display_screen);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener means selections that arrive after destruction reach no outside
        // code.
        this.mListener = null;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_parking_static_city_selection;
    }

    @Override
    public boolean onDialogBackPressed() {
        return false;
    }

    private void initViews(View view) {
        TextView parkingZonesTitle = (TextView) view.findViewById(R.id.tv_static_city_selection_title);
        parkingZonesTitle.setText(StringsProvider.getInstance().getServerString("LocationAPP_SelectCityToStartParking"));

        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_static_city_selection_close);
        closeButton.setOnClickListener(this);

        String closeAccessibility = StringsProvider.getInstance().getServerString("Accessibility_General_Close");
        closeButton.setContentDescription(closeAccessibility);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        StaticCityListSelectionFragment staticCityListSelectionFragment = StaticCityListSelectionFragment.newInstance();
        // Replace with a tag leaves one list fragment in the container, even if this runs more
        // than once.
        ft.replace(R.id.f_static_city_selection_list, staticCityListSelectionFragment, StaticCityListSelectionFragment.TAG);
        ft.commit();
        // Commit only schedules the transaction, so the listener is set on the instance before the
        // child fragment starts running.
        staticCityListSelectionFragment.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_static_city_selection_close:
                // With no listener set, a close tap does nothing at all, not even dismiss.
                if (mListener != null) {
                    mListener.onStaticCitySelected(null);
                    dismiss();
                }
                break;
        }
    }

    public void setListener(OnStaticCitySelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onStaticCitySelected(City city, boolean usedSearchView) {
        trackStaticCitySelected(city, usedSearchView);
        if (mListener != null) {
            mListener.onStaticCitySelected(city);
        }
    }

    private void trackStaticCitySelected(City city, boolean usedSearchView) {
        // The city must be non-null because its name is read for the event; a second event follows
        // only when search was used.
        Track.sendEvent(R.string.ga_parking_screen_manually_select_city_dialog_city_selected, R.string.ga_action_type_click, city.getCityName());
        if (usedSearchView) {
            Track.sendEvent(R.string.ga_parking_screen_manually_select_city_dialog_city_searched,R.string.ga_action_type_enter_text);
        }
    }

    /**
     * Performs city selection on voice command. Will perform VOICE city selection if a city named
     * 'cityName' is found.
     *
     * @param cityName the keyword to perform selection with
     */
    public void performVoiceCitySelection(String cityName) {
        // When the lookup returns null or no listener is set, only a log line is written and no
        // selection is reported.
        City c = DataManager.INSTANCE.getStaticCityByName(cityName);
        if (c != null && mListener != null) {
            mListener.onStaticCitySelected(c);
        } else {
            PangoLogger.i("performVoiceCitySelection - city not found");
        }

        // Dismissal happens whether or not a city matched, but only while the dialog is showing.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    public interface OnStaticCitySelectionListener {
        void onStaticCitySelected(City city);
    }
}
