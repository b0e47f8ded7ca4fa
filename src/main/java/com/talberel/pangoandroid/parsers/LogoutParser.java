package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.data.XmlParser;
import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;

/**
 * Reads the answer to a log out: answer code 1 is Success, anything else (or an unreadable answer) Failed.
 */
public class LogoutParser {

    public static Logout parse(String response) {
        XmlAnswerResponse answer = (XmlAnswerResponse) new XmlParser().parse(response, XmlAnswerResponse.class);
        Logout logout = new Logout();
        logout.setResponseType(answer != null && answer.getAnswerCode() == 1 ? Logout.LogoutResponseType.Success : Logout.LogoutResponseType.Failed);
        return logout;
    }

    /** The older generation's form: the answer of its REST service. */
    public static Logout parseLogoutResult(RestResult result) {
        return parse(result.getResult());
    }
}
