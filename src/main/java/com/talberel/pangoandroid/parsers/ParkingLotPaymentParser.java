package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the answer to a parking lot payment: answer code 1 is Success; the details are the text to show.
 */
public class ParkingLotPaymentParser {

    /** Null when the answer cannot be read. */
    public static ParkingLotPayment parse(String response, Utils utils) {
        XmlAnswerResponse answer = (XmlAnswerResponse) utils.parseXMLResponse(response, XmlAnswerResponse.class);
        if (answer == null) {
            return null;
        }
        ParkingLotPayment payment = new ParkingLotPayment();
        payment.setResponseType(answer.getAnswerCode() == 1 ? ParkingLotPayment.ParkingLotPaymentResponseType.Success : ParkingLotPayment.ParkingLotPaymentResponseType.Failed);
        payment.setAnswerDetails(answer.getAnswerDetails());
        return payment;
    }

    /** The older generation's form: the answer of its REST service. */
    public static ParkingLotPayment parseParkPayment(RestResult result) {
        Utils utils = new Utils();
        return parse(result.getResult(), utils);
    }
}
