package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to an SMS code check: answer code 1 is OK, anything else (or an unreadable answer) FAIL.
 */
public class SmsValidationParser {

    public static SmsValidationResult parseSmsValidation(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        return answer != null && answer.getAnswerCode() == 1 ? SmsValidationResult.OK : SmsValidationResult.FAIL;
    }

    /** The older generation's form: the answer of its REST service. */
    public static SmsValidationResult parseSmsValidation(RestResult result) {
        Utils utils = new Utils();
        return parseSmsValidation(result.getResult(), utils);
    }
}
