/*
 * Converts a reminder-registration REST result into a PersonalReminderReg whose only field set
 * here is a success/failure type taken from the answer code. It returns null when the XML response
 * cannot be parsed.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.PersonalReminderReg;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.ReminderRegResponse;

public class PersonalReminderRegParser extends BaseParser {

    public static PersonalReminderReg parsePersonalReminderRegResult(RestResult restResult) {
        PersonalReminderReg response;

        ReminderRegResponse result = (ReminderRegResponse)parseXMLResponse(restResult, ReminderRegResponse.class);

        if (result == null) {
            PangoLogger.e("Unable to parse the ReminderRegResponse.class");
            response = null;
        } else {
            response = new PersonalReminderReg();
            PersonalReminderReg.PersonalReminderRegResponseType responseType = null;
            //parse basic data
            String answerCode = result.getAnswerCode();
            // "1" maps to Success. "2" and a null code both map to Failure. Any other code, such
            // as "3", leaves responseType null, and that null is still stored on the response.
            if(answerCode != null){
                if(answerCode.equals("1")){
                    responseType = PersonalReminderReg.PersonalReminderRegResponseType.Success;
                }else if(answerCode.equals("2")){
                    responseType = PersonalReminderReg.PersonalReminderRegResponseType.Failure;
                }
            }else{
                //error...answerCode is null
                responseType = PersonalReminderReg.PersonalReminderRegResponseType.Failure;
            }
            //set data
            response.setResponseType(responseType);
        }

        return response;
    }

}
