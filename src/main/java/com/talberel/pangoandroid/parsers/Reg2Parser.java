package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to the second registration step: answer code 1 is Ok.
 */
public class Reg2Parser {

    /** Null when the answer cannot be read. */
    public static RegStage2 parse(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        RegStage2 regStage2 = new RegStage2();
        regStage2.setResponseType(answer.getAnswerCode() == 1 ? RegStage2.RegStage2ResponseType.Ok : RegStage2.RegStage2ResponseType.Fail);
        regStage2.setAnswerDetails(answer.getAnswerDetails());
        return regStage2;
    }

    /** The older generation's form: the answer of its REST service. */
    public static RegStage2 parseRegisterResult(RestResult result) {
        Utils utils = new Utils();
        return parse(result.getResult(), utils);
    }
}
