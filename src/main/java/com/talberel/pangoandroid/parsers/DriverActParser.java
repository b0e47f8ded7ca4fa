package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to adding, editing or deleting a driver: the answer code picks the action's outcome.
 */
public class DriverActParser {

    /** Null when the answer cannot be read. */
    public static DriverAct parseDriverAct(String response, DriverAct.ActionType actionType, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        return new DriverAct(answer.getAnswerCode(), actionType);
    }

    /** The older generation's form: the answer of its REST service. */
    public static DriverAct parseDriverAct(RestResult result, DriverAct.ActionType actionType) {
        Utils utils = new Utils();
        return parseDriverAct(result.getResult(), actionType, utils);
    }
}
