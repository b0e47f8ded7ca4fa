package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;

/** Reads the answer to a gift SMS: answer 1 is a success. */
public class SendSMSParser extends BaseParser {

	public static SendSMSResponse parseSendSMSResult(RestResult restResult) {
		XmlAnswerResponse result = (XmlAnswerResponse) parseXMLResponse(restResult, XmlAnswerResponse.class);
		if (result == null) {
			PangoLogger.e("Unable to parse the XmlAnswerResponse.class");
			return null;
		}
		SendSMSResponse response = new SendSMSResponse();
		response.setResponseType(result.getAnswerCode() == 1 ? SendSMSResponse.SendSMSResponseType.Success
				: SendSMSResponse.SendSMSResponseType.Fail);
		return response;
	}
}
