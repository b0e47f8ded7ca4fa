/*
 * Shows an editable street address and house number, filled in from the fragment arguments and
 * styled from an optional config bundle, with a button that sends the edited values. onAttach
 * takes the host activity as the listener, onCreateView inflates the layout by name, and
 * onViewCreated fills the fields, stores the coordinates and applies colors and texts. When the
 * button is pressed, onClick reads both fields and passes them to the listener's sendPosition with
 * the stored coordinates, so the coordinates are the ones passed in and are not derived from the
 * edited text.
 */
package org.fenberex.dialmyapp.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.fenberex.dialmyapp.ui.MapsButtonBackgroundCreator;
import org.fenberex.dialmyapp.util.KnownLocales;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.StringsUtil;

public class FragmentEditAddress extends Fragment implements View.OnClickListener {

    /**
     * Argument keys that the caller uses when it builds the bundle passed to setArguments.
     */
    public static final String ARG_ADDRESS = "ARG_ADDRESS";
    public static final String ARG_CITY = "ARG_CITY";
    public static final String ARG_NUMBER = "ARG_NUMBER";
    public static final String ARG_LAT = "ARG_LAT";
    public static final String ARG_LONG = "ARG_LONG";
    /**
     * Key of a nested bundle that holds the style and text settings read in onViewCreated.
     */
    public static final String ARG_BUNDLE_CONFIG = "ARG_BUNDLE_CONFIG";

    /**
     * Colors are strings parsed with Color.parseColor; the eight-digit forms include an alpha
     * byte, so "#ffffffff" is opaque white.
     */
    public static final String EDIT_ADDRESS_BACKGROUND_DEFAULT_VALUE = "#aaaaaa";
    public static final String EDIT_ADDRESS_ADDRESS_TEXT_COLOR = "#ffffffff";
    public static final String EDIT_ADDRESS_ADDRESS_EDITTEXT_COLOR = "#ff000000";
    public static final String EDIT_ADDRESS_NUMBER_TEXT_COLOR = "#ffffffff";
    public static final String EDIT_ADDRESS_NUMBER_EDITTEXT_COLOR = "#ff000000";

    private Button buttonSendLocation;
    private EditText editTextAddress;
    private EditText editTextNumber;
    /**
     * Coordinates are taken from the arguments in onViewCreated and sent unchanged in onClick;
     * they stay 0.0 when no arguments were given.
     */
    private double lat;

    private double longitude;

    private FragmentEditAddressListener listener;

    public interface FragmentEditAddressListener {

        /**
         * Receives the two field texts, either of which may be null, and a LatLng built from the
         * stored coordinates.
         */
        public void sendPosition(String address, String number, LatLng latLng);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // FragmentEditAddressListener.
        listener = (FragmentEditAddressListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(getActivity(), "dma_fragment_edit_address"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout relativeLayoutRoot = (RelativeLayout) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_root"));

        TextView textViewAddress = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_textview_street"));

        editTextAddress = (EditText) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_edittext_address"));
        // SRC_ATOP tints the existing background drawable white, keeping its shape but replacing
        // its colors.
        editTextAddress.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        TextView textViewNumber = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_textview_number"));

        editTextNumber = (EditText) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_edittext_number"));
        editTextNumber.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The button style and the texts start empty; without a config bundle the button keeps its
        // layout background and the labels are set to null, which shows no text.
        StateListDrawable StateListDrawableButton = null;
        String mapButtonStartColor = null;
        String mapButtonEndColor = null;
        float mapButtonBorderWidth = 0;
        String mapButtonBorderColor = null;
        String mapButtonTextColor = "#FFFFFF";
        String mapButtonTextSend = null;
        String mapEditBackground = EDIT_ADDRESS_BACKGROUND_DEFAULT_VALUE;
        String mapEditStreetText = null;
        String mapEditStreetTextColor = EDIT_ADDRESS_ADDRESS_TEXT_COLOR;
        String mapEditStreetEditTextColor = EDIT_ADDRESS_ADDRESS_EDITTEXT_COLOR;
        String mapEditNumberText = null;
        String mapEditNumberTextColor = EDIT_ADDRESS_NUMBER_TEXT_COLOR;
        String mapEditNumberEditTextColor = EDIT_ADDRESS_NUMBER_EDITTEXT_COLOR;
        String locale = null;

        if (getArguments() != null) {
            String address = getArguments().getString(ARG_ADDRESS);

            String city = getArguments().getString(ARG_CITY);

            String number = getArguments().getString(ARG_NUMBER);

            // String concatenation turns a missing address or city into the text "null"; for
            // example, a null city gives "Main St, null".
            editTextAddress.setText(address + ", " + city);

            editTextNumber.setText(number);

            // getDouble returns 0.0 when the key is missing.
            lat = getArguments().getDouble(ARG_LAT);

            longitude = getArguments().getDouble(ARG_LONG);

            Bundle bundle = getArguments().getBundle(ARG_BUNDLE_CONFIG);

            if (bundle != null) {

                locale = bundle.getString("locale");

                mapButtonStartColor = bundle.getString("map-button-start-color");
                mapButtonEndColor = bundle.getString("map-button-end-color");
                // getFloat returns 0 when the width is absent; the four border and gradient values
                // are passed to MapsButtonBackgroundCreator as read, nulls included.
                mapButtonBorderWidth = bundle.getFloat("map-button-border-width");
                mapButtonBorderColor = bundle.getString("map-button-border-color");
                mapButtonTextColor = bundle.getString("map-button-text-color", mapButtonTextColor);

                StateListDrawableButton = MapsButtonBackgroundCreator.getMapsButtonBackground(mapButtonBorderWidth, mapButtonBorderColor, mapButtonStartColor, mapButtonEndColor);

                // Texts resolve from an explicit bundle value first, then from the resource in the
                // bundle's locale; there is no device-locale fallback, so with neither of these
                // the label stays null.
                mapButtonTextSend = bundle.getString("map-button-text-send");

                if (mapButtonTextSend == null && locale != null) {
                    mapButtonTextSend = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "activity_maps_send_position"), locale);
                }

                mapEditBackground = bundle.getString("map-edit-background", mapEditBackground);
                mapEditStreetText = bundle.getString("map-edit-street-text");
                if (mapEditStreetText == null && locale != null) {
                    mapEditStreetText = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_edit_address_street"), locale);
                }
                mapEditStreetTextColor = bundle.getString("map-edit-street-text-color", mapEditStreetTextColor);
                mapEditStreetEditTextColor = bundle.getString("map-edit-street-edittext-color", mapEditStreetEditTextColor);
                mapEditNumberText = bundle.getString("map-edit-number-text");
                if (mapEditNumberText == null && locale != null) {
                    mapEditNumberText = StringsUtil.getStringByLocale(getActivity(), LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "fragment_edit_address_number"), locale);
                }
                mapEditNumberTextColor = bundle.getString("map-edit-number-text-color", mapEditNumberTextColor);
                mapEditNumberEditTextColor = bundle.getString("map-edit-number-edittext-color", mapEditNumberEditTextColor);

            }

        }

        // Applied after the argument block, so bundle values and defaults go through the same
        // path; a bad color string throws here.
        relativeLayoutRoot.setBackgroundColor(Color.parseColor(mapEditBackground));

        textViewAddress.setText(mapEditStreetText);
        textViewAddress.setTextColor(Color.parseColor(mapEditStreetTextColor));

        // Only the street label is right-aligned for right-to-left locales; the number label and
        // both fields keep their layout gravity.
        if (KnownLocales.listRtlLocales.contains(locale)){
            textViewAddress.setGravity(Gravity.RIGHT);
        }

        editTextAddress.setTextColor(Color.parseColor(mapEditStreetEditTextColor));

        textViewNumber.setText(mapEditNumberText);
        textViewNumber.setTextColor(Color.parseColor(mapEditNumberTextColor));

        editTextNumber.setTextColor(Color.parseColor(mapEditNumberEditTextColor));

        buttonSendLocation = (Button) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "fragment_edit_address_send_location"));

        buttonSendLocation.setOnClickListener(this);

        // The custom background replaces the layout's background only when a config bundle was
        // present.
        if (StateListDrawableButton != null) {
            buttonSendLocation.setBackgroundDrawable(StateListDrawableButton);
        }

        buttonSendLocation.setTextColor(Color.parseColor(mapButtonTextColor));

        buttonSendLocation.setText(mapButtonTextSend);
    }

    @Override
    public void onClick(View v) {

        String address = null;
        // A field without text content yields null here instead of throwing.
        if (editTextAddress.getText() != null) {
            address = editTextAddress.getText().toString();
        }

        String addressNumber = null;
        if (editTextNumber.getText() != null) {
            addressNumber = editTextNumber.getText().toString();
        }

        LatLng latLng = new LatLng(lat, longitude);

        listener.sendPosition(address, addressNumber, latLng);

    }

}
