/*
 * Converts the car wash price list XML into CarWashPrice entities, one per wash_price element, in
 * response order. Utils does the deserialization, builds the full image URL and converts the type
 * text to an int. This code then maps that int onto Car.CarWashType.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.network.responses.CarWashPricesResponse;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * parser of car wash prices list
 */
public class CarWashPriceListParser {
    private static final String TAG = CarWashPriceListParser.class.getSimpleName();


    /**
     * Parses the car wash prices response
     *
     * @param response
     * @param utils
     * @return null when parsing failed, List of CarWashPrice otherwise
     */
    public static List<CarWashPrice> parseCarWashPrices(String response, Utils utils) {

        List<CarWashPrice> carWashPrices = new ArrayList<>();
        CarWashPricesResponse carWashPricesResponse = (CarWashPricesResponse) utils.parseXMLResponse(response,
                CarWashPricesResponse.class);

        // A null result from parseXMLResponse is logged and passed on as null. Callers must tell
        // this apart from the empty list returned when a parsed response contains no prices.
        if (carWashPricesResponse == null) {
            PLogger.log(TAG, "Unable to parse the CarWashPricesResponse");
            return null;
        }

        for (CarWashPricesResponse.wash_price price : carWashPricesResponse.getWashPrices()) {
            CarWashPrice carWashPrice = new CarWashPrice();
            carWashPrice.setId(price.getId());
            carWashPrice.setCar_desc(price.getCar_desc());
            carWashPrice.setPrice(price.getPrice());
            // Only the main image goes through getServerUrl. The image name and the small image
            // are stored exactly as received.
            carWashPrice.setImage(utils.getServerUrl(price.getImage()));
            carWashPrice.setImageName(price.getImage_name());
            carWashPrice.setSmall_image(price.getSmall_image());

            // Type 2 maps to PRIVATE and 3 maps to COMMERCIAL. Any other number, such as 1 or 0,
            // leaves the type null. This differs from CarsParser, where 0 and 1 both mean
            // NOT_REGISTERED.
            int type = utils.PangoServerStringToInt(price.getType());
            Car.CarWashType carWashType;
            if (type == 2) {
                carWashType = Car.CarWashType.PRIVATE;
            } else if (type == 3) {
                carWashType = Car.CarWashType.COMMERCIAL;
            }else{
                carWashType = null;
            }
            carWashPrice.setType(carWashType);
            carWashPrices.add(carWashPrice);
        }

        return carWashPrices;

    }

    /** The older generation's form: the answer of its REST service. */
    public static List<CarWashPrice> parseCarWashPrices(RestResult result) {
        Utils utils = new Utils();
        return parseCarWashPrices(result.getResult(), utils);
    }
}
