package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse geocoding over Google's web geocoding service, for devices whose platform Geocoder has
 * no backend.
 */
public final class GoogleAddressResolver {
    private static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&language=%s";
    private static final int TIMEOUT = 15000;

    private GoogleAddressResolver() {
    }

    /**
     * @return the addresses found at the point, best first (empty when there is none)
     * @throws IOException when the service cannot be reached or refuses
     */
    public static List<Address> getFromLocationHttp(double latitude, double longitude, Locale locale, Context context) throws IOException, JSONException {
        URL url = new URL(String.format(Locale.US, GEOCODE_URL, latitude, longitude, locale.getLanguage()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        JSONObject answer;
        try {
            InputStream in = connection.getInputStream();
            answer = new JSONObject(new String(StreamUtils.readAll(in), "UTF-8"));
        } finally {
            connection.disconnect();
        }
        String status = answer.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status))
            throw new IOException("geocoding: " + status);

        List<Address> result = new ArrayList<Address>();
        JSONArray results = answer.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject found = results.getJSONObject(i);
            Address address = new Address(locale);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, found.optString("formatted_address"));
            JSONArray components = found.optJSONArray("address_components");
            for (int j = 0; components != null && j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                String name = component.optString("long_name");
                JSONArray types = component.optJSONArray("types");
                for (int k = 0; types != null && k < types.length(); k++) {
                    String type = types.optString(k);
                    if ("route".equals(type))
                        address.setThoroughfare(name);
                    else if ("street_number".equals(type))
                        address.setSubThoroughfare(name);
                    else if ("locality".equals(type))
                        address.setLocality(name);
                    else if ("administrative_area_level_2".equals(type))
                        address.setSubAdminArea(name);
                    else if ("administrative_area_level_1".equals(type))
                        address.setAdminArea(name);
                    else if ("country".equals(type)) {
                        address.setCountryName(name);
                        address.setCountryCode(component.optString("short_name"));
                    } else if ("postal_code".equals(type))
                        address.setPostalCode(name);
                }
            }
            result.add(address);
        }
        return result;
    }
}
