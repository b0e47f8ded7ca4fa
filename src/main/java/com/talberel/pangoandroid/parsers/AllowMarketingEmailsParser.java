package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to joining or leaving the marketing mails: answer code 1 is OK.
 */
public class AllowMarketingEmailsParser {

    /** Null when the answer cannot be read. */
    public static MarketingEmails parse(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        MarketingEmails marketingEmails = new MarketingEmails();
        marketingEmails.setResponseType(answer.getAnswerCode() == 1 ? MarketingEmails.MarketingEmailsResponseType.OK : MarketingEmails.MarketingEmailsResponseType.Failed);
        return marketingEmails;
    }

    /** The older generation's form: the answer of its REST service. */
    public static MarketingEmails parseAllowMarketingEmailsResult(RestResult result) {
        Utils utils = new Utils();
        return parse(result.getResult(), utils);
    }
}
