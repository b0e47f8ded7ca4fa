package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to the first registration step: answer code 1 is Ok and carries the new account's id.
 */
public class Reg1Parser {

    /** Null when the answer cannot be read. */
    public static RegStage1 parse(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        RegStage1 regStage1 = new RegStage1();
        regStage1.setResponseType(answer.getAnswerCode() == 1 ? RegStage1.RegStage1ResponseType.Ok : RegStage1.RegStage1ResponseType.Fail);
        regStage1.setAccountId(answer.getAccountId());
        regStage1.setAnswerDetails(answer.getAnswerDetails());
        return regStage1;
    }

    /** The older generation's form: the answer of its REST service. */
    public static RegStage1 parseRegisterResult(RestResult result) {
        Utils utils = new Utils();
        return parse(result.getResult(), utils);
    }
}
