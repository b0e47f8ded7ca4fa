package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.UpdateCreditResponse;

/** Reads the answer to a credit card update request: answer 1 with the page to open, else not updatable. */
public class CCUpdateUrlParser extends BaseParser {

	public static CCUpdateUrl parseRequestUrlResult(RestResult restResult) {
		UpdateCreditResponse result = (UpdateCreditResponse) parseXMLResponse(restResult, UpdateCreditResponse.class);
		if (result == null) {
			PangoLogger.e("Unable to parse the UpdateCreditResponse.class");
			return null;
		}
		CCUpdateUrl ccUpdateUrl = new CCUpdateUrl();
		int code = result.getP_OutIntAnswer();
		ccUpdateUrl.setResponseCode(code);
		ccUpdateUrl.setUrl(result.getUrl());
		ccUpdateUrl.setResponseType(code == 1 && result.getUrl() != null
				? CCUpdateUrl.CCUpdateUrlResponseType.OK : CCUpdateUrl.CCUpdateUrlResponseType.CannotUpdate);
		return ccUpdateUrl;
	}
}
