/*
 * Turns the XML reply to a car wash registration into a CarWashReg whose only content is an OK or
 * ERROR result. Utils first deserializes the reply into a CarWashRegResponse.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.network.responses.CarWashRegResponse;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Parses the register to car wash response
 */
public class RegisterCarWashParser {
    private static final String TAG = RegisterCarWashParser.class.getSimpleName();

    /**
     * parses the register car wash response
     *
     * @param response
     * @param utils
     * @return null if parsing failed, CarWashReg otherwise
     */
    public static CarWashReg parseRegisterResponse(String response, Utils utils) {

        CarWashRegResponse carWashRegResponse = (CarWashRegResponse) utils.parseXMLResponse(response, CarWashRegResponse.class);

        // A reply that cannot be parsed is logged and returns null. Callers must handle this as a
        // third outcome, separate from ERROR.
        if (carWashRegResponse == null) {
            PLogger.log(TAG, "Unable to parse the CarWashRegResponse.class");
            return null;
        }

        CarWashReg carWashRegister = new CarWashReg();
        // Only the answer code "1" counts as OK. Any other code, such as "0" or "2", becomes
        // ERROR.
        carWashRegister.setRegResponse(carWashRegResponse.getAnswerCode().equals("1")
                ? CarWashReg.CarWashRegResponseType.OK : CarWashReg.CarWashRegResponseType.ERROR);

        return carWashRegister;
    }

    /** The older generation's form: the answer of its REST service. */
    public static CarWashReg parseRegisterResult(RestResult result) {
        Utils utils = new Utils();
        return parseRegisterResponse(result.getResult(), utils);
    }
}
