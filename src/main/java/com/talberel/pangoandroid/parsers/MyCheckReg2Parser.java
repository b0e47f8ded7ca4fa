/*
 * Turns an XML reply for the second registration stage into a MyCheckRegStage2. It follows the
 * same steps as the first stage: read MyCheckReg2Response, treat answer code "1" as Ok and
 * anything else as Fail, and copy the account id only on Ok.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheckRegStage2;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.MyCheckReg2Response;

public class MyCheckReg2Parser extends BaseParser {

	public static MyCheckRegStage2 parseRegisterResult(RestResult r) {
			
			MyCheckRegStage2 ans = new MyCheckRegStage2();
			
			MyCheckReg2Response result = (MyCheckReg2Response) parseXMLResponse(r, MyCheckReg2Response.class);
			// Returns null instead of a result object when the reply cannot be read or has no
			// answer table.
			if (result == null || result.getAnswer() == null) {
				PangoLogger.e("Unable to parse the MyCheckReg2Response.class");
				ans = null;
			} else {

				// Both branches below assign a value, so the null start value is never stored.
				MyCheckRegStage2.MyCheckRegStage2ResponseType responseType = null;
				if (result.getAnswerCode().equals("1")) {
					responseType = MyCheckRegStage2.MyCheckRegStage2ResponseType.Ok;
				} else {
					responseType = MyCheckRegStage2.MyCheckRegStage2ResponseType.Fail;
				}
				ans.setReg2Response(responseType);

				MyCheckReg2Response.tblAnswer tblAnswer = result.getAnswer();

				// The account id is read only on Ok, while the answer details below are copied in
				// both cases.
				if (responseType == MyCheckRegStage2.MyCheckRegStage2ResponseType.Ok) {
					ans.setAccountId(Integer.valueOf(tblAnswer.getP_Account_ID()));
				}
				ans.setAnswerDetails(tblAnswer.getP_OutStrAnswerDetails());
			}
			return ans;
		}
}
