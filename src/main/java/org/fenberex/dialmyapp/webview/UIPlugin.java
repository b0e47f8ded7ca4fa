package org.fenberex.dialmyapp.webview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.MapsActivity;
import org.fenberex.dialmyapp.fragments.DialogFragmentNoLocationAccess;
import org.fenberex.dialmyapp.fragments.FragmentEditAddress;

/**
 * The page's native screens. "showMap" opens the map (MapsActivity) with the page's settings (the
 * "map-*" keys of its first argument, "locale") and answers, once a place is picked, with
 * {lat, long, id, address}.
 */
public class UIPlugin extends PlatformPlugin {
    public static final String ACTION_SHOW_MAP = "showMap";

    private static final List<String> DOUBLE_KEYS = Arrays.asList("map-lat", "map-long");
    private static final List<String> FLOAT_KEYS = Arrays.asList("map-button-border-width");
    private static final List<String> INT_KEYS = Arrays.asList("map-type", "map-address-text-size", "map-address-city-text-size",
            "map-popup-title-size", "map-popup-text-size", "map-popup-button-cancel-size", "map-popup-button-enable-size");

    /** The settings that the map screens draw with, for a page that gives none. */
    private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

    static {
        DEFAULTS.put("map-address-panel-color", MapsActivity.DEFAULT_ADDRESS_PANEL_COLOR);
        DEFAULTS.put("map-address-color", MapsActivity.DEFAULT_ADDRESS_COLOR);
        DEFAULTS.put("map-address-text-size", MapsActivity.DEFAULT_ADDRESS_SIZE);
        DEFAULTS.put("map-address-city-color", MapsActivity.DEFAULT_ADDRESS_CITY_COLOR);
        DEFAULTS.put("map-address-city-text-size", MapsActivity.DEFAULT_ADDRESS_CITY_SIZE);
        DEFAULTS.put("map-button-text-color", FragmentEditAddress.EDIT_ADDRESS_ADDRESS_TEXT_COLOR);
        DEFAULTS.put("map-edit-background", FragmentEditAddress.EDIT_ADDRESS_BACKGROUND_DEFAULT_VALUE);
        DEFAULTS.put("map-edit-street-text-color", FragmentEditAddress.EDIT_ADDRESS_ADDRESS_TEXT_COLOR);
        DEFAULTS.put("map-edit-street-edittext-color", FragmentEditAddress.EDIT_ADDRESS_ADDRESS_EDITTEXT_COLOR);
        DEFAULTS.put("map-edit-number-text-color", FragmentEditAddress.EDIT_ADDRESS_NUMBER_TEXT_COLOR);
        DEFAULTS.put("map-edit-number-edittext-color", FragmentEditAddress.EDIT_ADDRESS_NUMBER_EDITTEXT_COLOR);
        DEFAULTS.put("map-popup-title-background", DialogFragmentNoLocationAccess.DEFAULT_TITLE_BACKGROUND);
        DEFAULTS.put("map-popup-title-color", DialogFragmentNoLocationAccess.DEFAULT_TITLE_TEXT_COLOR);
        DEFAULTS.put("map-popup-title-size", DialogFragmentNoLocationAccess.DEFAULT_SIZE);
        DEFAULTS.put("map-popup-text-background", DialogFragmentNoLocationAccess.DEFAULT_TEXT_BACKGROUND);
        DEFAULTS.put("map-popup-text-color", DialogFragmentNoLocationAccess.DEFAULT_TEXT_COLOR);
        DEFAULTS.put("map-popup-text-size", DialogFragmentNoLocationAccess.DEFAULT_SIZE);
        DEFAULTS.put("map-popup-hor-line-color", DialogFragmentNoLocationAccess.DEFAULT_HORIZONTAL_LINE_COLOR);
        DEFAULTS.put("map-popup-ver-line-color", DialogFragmentNoLocationAccess.DEFAULT_VERTICAL_LINE_COLOR);
        DEFAULTS.put("map-popup-button-cancel-background", DialogFragmentNoLocationAccess.DEFAULT_BUTTONS_BACKGROUND);
        DEFAULTS.put("map-popup-button-cancel-color", DialogFragmentNoLocationAccess.DEFAULT_BUTTON_CANCEL_COLOR);
        DEFAULTS.put("map-popup-button-cancel-size", DialogFragmentNoLocationAccess.DEFAULT_SIZE);
        DEFAULTS.put("map-popup-button-enable-background", DialogFragmentNoLocationAccess.DEFAULT_BUTTONS_BACKGROUND);
        DEFAULTS.put("map-popup-button-enable-color", DialogFragmentNoLocationAccess.DEFAULT_BUTTON_ENABLE_COLOR);
        DEFAULTS.put("map-popup-button-enable-size", DialogFragmentNoLocationAccess.DEFAULT_SIZE);
    }

    @Override
    protected ResType handle(String action, CordovaArgs args, CallbackContext callbackContext, boolean secondary) throws JSONException {
        if (ACTION_SHOW_MAP.equals(action)) {
            JSONObject settings = args.optJSONObject(0);
            Bundle extras = toBundle(settings == null ? new JSONObject() : settings);

            UIPluginBroadcastReceiver receiver = new UIPluginBroadcastReceiver(application, callbackContext);
            IntentFilter filter = new IntentFilter(UIPluginBroadcastReceiver.ACTION_COORDINATES_SELECTED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                application.registerReceiver(receiver, filter);

            cordova.getActivity().startActivity(new Intent(cordova.getActivity(), MapsActivity.class).putExtras(extras));
            return ResType.ASYNC;
        }
        return ResType.WRONG;
    }

    static Bundle toBundle(JSONObject settings) throws JSONException {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : DEFAULTS.entrySet()) {
            if (e.getValue() instanceof Integer)
                bundle.putInt(e.getKey(), (Integer) e.getValue());
            else
                bundle.putString(e.getKey(), (String) e.getValue());
        }
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (DOUBLE_KEYS.contains(key))
                bundle.putDouble(key, settings.getDouble(key));
            else if (FLOAT_KEYS.contains(key))
                bundle.putFloat(key, (float) settings.getDouble(key));
            else if (INT_KEYS.contains(key))
                bundle.putInt(key, settings.getInt(key));
            else
                bundle.putString(key, settings.getString(key));
        }
        return bundle;
    }
}
