/*
 * Shows a dialog saying that location access is unavailable, with a cancel button and an enable
 * button. The host activity must implement the listener interface, because onAttach casts it.
 * onCreateDialog strips the window title, onCreateView inflates the layout by name, and
 * onViewCreated styles each view. Colors, sizes and texts come from an optional config bundle
 * under ARG_BUNDLE_CONFIG, and fall back to the constants here and to string resources. Pressing
 * enable cancels the dialog and then calls the listener's enableGPS.
 */
package org.fenberex.dialmyapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.StringsUtil;

public class DialogFragmentNoLocationAccess extends DialogFragment {

    /**
     * Text size in dip for the title, the body and both buttons unless the config bundle supplies
     * its own.
     */
    public static final int DEFAULT_SIZE = 22;

    /**
     * Colors are kept as strings because they go through Color.parseColor, which accepts forms
     * like "#RRGGBB" and throws on an unparseable value.
     */
    public static final String DEFAULT_TITLE_BACKGROUND = "#EBEBEB";
    public static final String DEFAULT_TITLE_TEXT_COLOR = "#2D80C2";
    public static final String DEFAULT_TEXT_BACKGROUND = "#FFFFFF";
    public static final String DEFAULT_TEXT_COLOR = "#E7E7E7";
    public static final String DEFAULT_HORIZONTAL_LINE_COLOR = "#F1B520";
    public static final String DEFAULT_VERTICAL_LINE_COLOR = "#AAAAAA";
    public static final String DEFAULT_BUTTONS_BACKGROUND = "#FFFFFF";
    public static final String DEFAULT_BUTTONS_BACKGROUND_CLICKED = "#AAAAAA";
    public static final String DEFAULT_BUTTON_CANCEL_COLOR = "#7F7F7F";
    public static final String DEFAULT_BUTTON_ENABLE_COLOR = "#1F1F1F";

    /**
     * Set in onAttach from the host activity and used only by the enable button.
     */
    private DialogFragmentNoLocationAccessListener listener;

    public interface DialogFragmentNoLocationAccessListener {

        /**
         * Called after the dialog is cancelled when the user taps the enable button.
         */
        public void enableGPS();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the listener, so a host
        // that lacks it fails at attach time rather than on click.
        listener = (DialogFragmentNoLocationAccessListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is resolved by resource name at runtime, so that name must exist in the app's
        // resources; attachToRoot is false because the dialog places the view itself.
        return inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(getActivity(), "dma_fragment_dialog_no_location_access"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each setting starts at its default and is overwritten only when the config bundle is
        // present; the four texts start null so that the later checks can tell which ones still
        // need a resource string.
        String locale = null;
        String profile = null;

        String createTitleWrapperBackgroundWith = DEFAULT_TITLE_BACKGROUND;
        String createTitleTextColorWith = DEFAULT_TITLE_TEXT_COLOR;
        int createTitleTextSizeWith = DEFAULT_SIZE;
        String createTextWrapperBackgroundWith = DEFAULT_TEXT_BACKGROUND;
        String createTextTextFColorWith = DEFAULT_TEXT_COLOR;
        int createTextTextFSizeWith = DEFAULT_SIZE;
        String createHorizontalLineColorWith = DEFAULT_HORIZONTAL_LINE_COLOR;
        String createVerticalLineColorWith = DEFAULT_VERTICAL_LINE_COLOR;
        String createButtonCancelTextWith = null;
        String createButtonCancelBackgroundWith = DEFAULT_BUTTONS_BACKGROUND;
        String createButtonCancelBackgroundClickedWith = DEFAULT_BUTTONS_BACKGROUND_CLICKED;
        String createButtonCancelColorWith = DEFAULT_BUTTON_CANCEL_COLOR;
        int createButtonCancelSizeWith = DEFAULT_SIZE;
        String createButtonEnableTextWith = null;
        String createButtonEnableBackgroundWith = DEFAULT_BUTTONS_BACKGROUND;
        String createButtonEnableBackgroundClickedWith = DEFAULT_BUTTONS_BACKGROUND_CLICKED;
        String createButtonEnableColorWith = DEFAULT_BUTTON_ENABLE_COLOR;
        int createButtonEnableSizeWith = DEFAULT_SIZE;
        String createTextWith = null;
        String createUnavailabilityLocationTextWith = null;

        // Without arguments or without the nested config bundle, every setting keeps its default
        // and all texts come from string resources in the device locale.
        if (getArguments() != null && getArguments().getBundle("ARG_BUNDLE_CONFIG") != null) {
            Bundle bundle = getArguments().getBundle("ARG_BUNDLE_CONFIG");

            locale = bundle.getString("locale");
            profile = bundle.getString("map-profile");

            // getString and getInt with a default return that default when the key is absent, so a
            // bundle holding only some keys keeps the rest of the defaults.
            createTitleWrapperBackgroundWith = bundle.getString("map-popup-title-background", createTitleWrapperBackgroundWith);
            createTitleTextColorWith = bundle.getString("map-popup-title-color", createTitleTextColorWith);
            createTitleTextSizeWith = bundle.getInt("map-popup-title-size", createTitleTextSizeWith);
            createTextWrapperBackgroundWith = bundle.getString("map-popup-text-background", createTextWrapperBackgroundWith);
            createTextTextFColorWith = bundle.getString("map-popup-text-color", createTextTextFColorWith);
            createTextTextFSizeWith = bundle.getInt("map-popup-text-size", createTextTextFSizeWith);
            createHorizontalLineColorWith = bundle.getString("map-popup-hor-line-color", createHorizontalLineColorWith);
            createVerticalLineColorWith = bundle.getString("map-popup-ver-line-color", createVerticalLineColorWith);

            // Each text resolves in three steps: an explicit bundle text wins, else the matching
            // resource in the locale named by the bundle, else, further down, the same resource in
            // the device locale. For example, a bundle with a locale but no cancel text gets the
            // cancel resource in that locale.
            createButtonCancelTextWith = bundle.getString("map-popup-button-cancel-text");

            if (createButtonCancelTextWith == null && locale != null) {
                createButtonCancelTextWith = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_cancel"), locale);
            }

            createButtonCancelBackgroundWith = bundle.getString("map-popup-button-cancel-background", createButtonCancelBackgroundWith);
            createButtonCancelColorWith = bundle.getString("map-popup-button-cancel-color", createButtonCancelColorWith);
            createButtonCancelSizeWith = bundle.getInt("map-popup-button-cancel-size", createButtonCancelSizeWith);
            createButtonEnableTextWith = bundle.getString("map-popup-button-enable-text");

            if (createButtonEnableTextWith == null && locale != null) {
                createButtonEnableTextWith = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_enable"), locale);
            }
            createButtonEnableBackgroundWith = bundle.getString("map-popup-button-enable-background", createButtonEnableBackgroundWith);
            createButtonEnableColorWith = bundle.getString("map-popup-button-enable-color", createButtonEnableColorWith);
            createButtonEnableSizeWith = bundle.getInt("map-popup-button-enable-size", createButtonEnableSizeWith);
            createTextWith = bundle.getString("map-popup-need-access-to-loc-text");

            if (createTextWith == null && locale != null) {
                createTextWith = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_text"), locale);
            }

            createUnavailabilityLocationTextWith = bundle.getString("map-popup-loc-access-disabled-text");

            if (createUnavailabilityLocationTextWith == null && locale != null) {
                createUnavailabilityLocationTextWith = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_title"), locale);
            }
        }

        String title = profile;

        if (title == null) {
            title = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "app_name"));
        }

        // Fallback for texts that are still null, using the current resource configuration instead
        // of the bundle's locale.
        if (createUnavailabilityLocationTextWith == null) {
            createUnavailabilityLocationTextWith = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_title"));
        }
        if (createTextWith == null) {
            createTextWith = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_text"));
        }
        if (createButtonCancelTextWith == null) {
            createButtonCancelTextWith = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_cancel"));
        }
        if (createButtonEnableTextWith == null) {
            createButtonEnableTextWith = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_dialog_no_location_access_enable"));
        }

        // findViewById returns null when the id name is not in the inflated layout, so every id
        // name used below must match that layout.
        LinearLayout titleWrapper = (LinearLayout) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_title_wrapper"));

        // A bad color string from the bundle throws here from parseColor and stops the rest of the
        // view setup.
        titleWrapper.setBackgroundColor(Color.parseColor(createTitleWrapperBackgroundWith));

        TextView textViewTitle = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_title"));

        // Sizes are in density-independent pixels, so the default of 22 means 22dp on any screen
        // density.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, createTitleTextSizeWith);
        textViewTitle.setTextColor(Color.parseColor(createTitleTextColorWith));

        textViewTitle.setText(createUnavailabilityLocationTextWith);

        LinearLayout textWrapper = (LinearLayout) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_text_wrapper"));

        textWrapper.setBackgroundColor(Color.parseColor(createTextWrapperBackgroundWith));

        TextView textViewText = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_text"));

        textViewText.setText(createTextWith);
        textViewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, createTextTextFSizeWith);
        textViewText.setTextColor(Color.parseColor(createTextTextFColorWith));

        LinearLayout horizontalLine = (LinearLayout) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_horizontal_line"));
        horizontalLine.setBackgroundColor(Color.parseColor(createHorizontalLineColorWith));

        LinearLayout verticalLine = (LinearLayout) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_vertical_line"));
        verticalLine.setBackgroundColor(Color.parseColor(createVerticalLineColorWith));

        Button buttonCancel = (Button) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_cancel"));

        StateListDrawable stateListDrawableCancel = new StateListDrawable();

        // The pressed state is added before the wildcard because a StateListDrawable uses the
        // first entry that matches; with the wildcard first, the pressed color would never show.
        stateListDrawableCancel.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(createButtonCancelBackgroundClickedWith)));
        stateListDrawableCancel.addState(StateSet.WILD_CARD, new ColorDrawable(Color.parseColor(createButtonCancelBackgroundWith)));

        // Replaces any background from the layout with the two-state drawable built above.
        buttonCancel.setBackgroundDrawable(stateListDrawableCancel);
        buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, createButtonCancelSizeWith);
        buttonCancel.setTextColor(Color.parseColor(createButtonCancelColorWith));
        buttonCancel.setText(createButtonCancelTextWith);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the listener is not told.
                getDialog().cancel();

            }
        });

        Button buttonEnable = (Button) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_dialog_no_location_access_enable"));

        StateListDrawable stateListDrawableEnable = new StateListDrawable();

        stateListDrawableEnable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(createButtonEnableBackgroundClickedWith)));
        stateListDrawableEnable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.parseColor(createButtonEnableBackgroundWith)));

        buttonEnable.setBackgroundDrawable(stateListDrawableEnable);

        buttonEnable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, createButtonEnableSizeWith);
        buttonEnable.setTextColor(Color.parseColor(createButtonEnableColorWith));
        buttonEnable.setText(createButtonEnableTextWith);

        buttonEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before enableGPS, so the host acts after the dismissal
                // has started.
                getDialog().cancel();

                listener.enableGPS();

            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here rather than in onViewCreated; it removes the title bar so that only the layout's
        // own title row shows.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


}
