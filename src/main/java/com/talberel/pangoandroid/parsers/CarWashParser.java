/*
 * Turns a raw XML car wash list into CarWash entities. Utils.parseXMLResponse first deserializes
 * the text into a CarWashListResponse, then each wash element is copied field by field into a new
 * CarWash, keeping the response order.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.network.responses.CarWashListResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * parser for CarWash
 */
public class CarWashParser {

    /**
     * Receives String response and parses it into List of CarWashes
     *
     * @param response
     * @param utils
     * @return null if parsing failed, List of CarWashes otherwise
     */
    public static List<CarWash> parseCarWashes(String response, Utils utils) {
        List<CarWash> listOfCarWashes = new ArrayList<>();

        CarWashListResponse carWashListResponse = (CarWashListResponse) utils.parseXMLResponse(response, CarWashListResponse.class);

        if (carWashListResponse == null) {
            return null;
        }

        // If the response holds no washes, an empty list comes back, not null, so null means only
        // that the response could not be parsed.
        for (CarWashListResponse.wash wash : carWashListResponse.getCarWashes()) {
            CarWash carWash = new CarWash();
            // The coordinates are narrowed to float, which keeps about seven significant digits.
            carWash.setLatitude(wash.getLatitude().floatValue());
            carWash.setLongitude(wash.getLongitude().floatValue());
            carWash.setAdress(wash.getAddress());
            carWash.setComments(wash.getComments());
            carWash.setID(wash.getId());
            // The pango id arrives as text. Integer.parseInt throws NumberFormatException on a
            // non-numeric value, and that ends the whole parse.
            carWash.setPangoID(Integer.parseInt(wash.getPango_id()));
            carWash.setPhoneNumber(wash.getPhone_number());
            carWash.setRate(wash.getRate());
            carWash.setStationName(wash.getName());
            // The key joins the name and the address with " - ". For example, name "Alpha" and
            // address "Main 5" give "Alpha - Main 5".
            carWash.setKey(wash.getName() + " - " + wash.getAddress());
            listOfCarWashes.add(carWash);
        }

        return listOfCarWashes;
    }

    /** The older generation's form: the answer of its REST service. */
    public static List<CarWash> parseCarWash(RestResult result) {
        Utils utils = new Utils();
        return parseCarWashes(result.getResult(), utils);
    }
}
