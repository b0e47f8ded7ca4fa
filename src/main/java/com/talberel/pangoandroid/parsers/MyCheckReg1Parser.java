/*
 * Turns an XML reply for the first registration stage into a MyCheckRegStage1. The reply is read
 * into MyCheckReg1Response; an answer code of "1" gives Ok and fills in the account id, and any
 * other code gives Fail.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheckRegStage1;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.MyCheckReg1Response;

public class MyCheckReg1Parser extends BaseParser {

	public static MyCheckRegStage1 parseRegisterResult(RestResult r) {
		
		MyCheckRegStage1 ans = new MyCheckRegStage1();
		
		MyCheckReg1Response result = (MyCheckReg1Response) parseXMLResponse(r, MyCheckReg1Response.class);
		// Callers must check for null, which is returned when the XML cannot be read or has no
		// answer table.
		if (result == null || result.getAnswer() == null) {
			PangoLogger.e("Unable to parse the MyCheckReg1Response.class");
			ans = null;
		} else {

			MyCheckRegStage1.MyCheckRegStage1ResponseType responseType;
			if (result.getAnswerCode().equals("1")) {
				responseType = MyCheckRegStage1.MyCheckRegStage1ResponseType.Ok;
			} else {
				responseType = MyCheckRegStage1.MyCheckRegStage1ResponseType.Fail;
			}
			ans.setReg1Response(responseType);

			MyCheckReg1Response.tblAnswer tblAnswer = result.getAnswer();

			// The account id is converted with Integer.valueOf only on Ok, so a Fail result leaves
			// it at its default.
			if (responseType == MyCheckRegStage1.MyCheckRegStage1ResponseType.Ok) {
				ans.setAccountId(Integer.valueOf(tblAnswer.getP_Account_ID()));
			}
			ans.setAnswerDetails(tblAnswer.getP_OutStrAnswerDetails());
		}
		return ans;
	}
}
