package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to joining the extra services: codes 1 to 5 are Success, CannotRegister, AlreadyRegistred, DBError and OldVersion; any other code is ServiceError.
 */
public class PangoExtraRegParser {

    /** Null when the answer cannot be read. */
    public static PangoExtraReg parse(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        PangoExtraReg.PangoExtraRegResponseType[] types = PangoExtraReg.PangoExtraRegResponseType.values();
        int code = answer.getAnswerCode();
        PangoExtraReg pangoExtraReg = new PangoExtraReg();
        pangoExtraReg.setResponseType(code >= 1 && code < types.length ? types[code - 1] : PangoExtraReg.PangoExtraRegResponseType.ServiceError);
        return pangoExtraReg;
    }

    /** The older generation's form: the answer of its REST service. */
    public static PangoExtraReg parsePangoExtraRegResult(RestResult result) {
        Utils utils = new Utils();
        return parse(result.getResult(), utils);
    }
}
