package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to adding, editing or deleting a car: the answer code picks the action's outcome.
 */
public class CarActionParser {

    /** Null when the answer cannot be read. */
    public static CarAction parseCarAction(String response, CarAction.ActionType actionType, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        return new CarAction(answer.getAnswerCode(), actionType);
    }

    /** The older generation's form: the answer of its REST service. */
    public static CarAction parseCarAction(RestResult result, CarAction.ActionType actionType) {
        Utils utils = new Utils();
        return parseCarAction(result.getResult(), actionType, utils);
    }
}
