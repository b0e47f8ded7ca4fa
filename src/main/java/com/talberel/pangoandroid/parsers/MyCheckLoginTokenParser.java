/*
 * Turns an XML reply from a card token request into a MyCheckLoginToken. The reply is read into
 * MyCheckLoginTokenResponse. Its answer code selects Ok or Fail, and the token, personal number
 * and expiry date are copied only on Ok.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheckLoginToken;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.MyCheckLoginTokenResponse;

public class MyCheckLoginTokenParser extends BaseParser {

	public static MyCheckLoginToken parseTokenResult(RestResult r) {

		MyCheckLoginToken ans = new MyCheckLoginToken();

		MyCheckLoginTokenResponse result = (MyCheckLoginTokenResponse) parseXMLResponse(r, MyCheckLoginTokenResponse.class);
		// Callers must handle a null return: both an unreadable reply and a reply with no answer
		// table give null rather than a Fail object.
		if (result == null || result.getAnswer() == null) {
			PangoLogger.e("Unable to parse the MyCheckLoginTokenResponse.class");
			ans = null;
		} else {

			MyCheckLoginToken.MyCheckLoginTokenResponseType responseType;
			// Only the exact string "1" counts as Ok; any other code, such as "0" or "01", gives
			// Fail.
			if (result.getAnswerCode().equals("1")) {
				responseType = MyCheckLoginToken.MyCheckLoginTokenResponseType.Ok;
			} else {
				responseType = MyCheckLoginToken.MyCheckLoginTokenResponseType.Fail;
			}
			ans.setLoginTokenResponse(responseType);

			MyCheckLoginTokenResponse.tblAnswer tblAnswer = result.getAnswer();

			// The card fields are left unset on Fail, so only the answer details are filled in
			// then.
			if (responseType == MyCheckLoginToken.MyCheckLoginTokenResponseType.Ok) {
				ans.setToken(tblAnswer.getP_OutStrCardToken());
				ans.setCCCitizenId(tblAnswer.getP_OutCardPersonalNum());
				ans.setCCExpDate(tblAnswer.getP_OutExpiryDate());
			}
			// The answer details are copied for both outcomes, so a Fail result can still carry
			// the server's explanation.
			ans.setAnswerDetails(tblAnswer.getP_OutStrAnswerDetails());
		}
		return ans;
	}
}
