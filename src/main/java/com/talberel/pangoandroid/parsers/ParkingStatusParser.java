package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingStatusParser extends BaseParser{

    public static boolean parseParkingStatus(RestResult result) throws JSONException {
        String json = result.getResult();

        //the JSON container object
        json = new JSONObject(json).getJSONObject("Results").toString();
        //tblAnswer is either an int (success) or JSON object (error - p_OutStrAnswer contains the error text message)
        Object tblAnswer = new JSONObject(json).get("tblAnswer");

        // a positive value means success
        if (tblAnswer instanceof Integer) {
            return ((Integer) tblAnswer) > 0;
        }

        // if the response was not accepted by the server, there would be an error in the result "tblAnswer->p_OutStrAnswer"
        if (tblAnswer instanceof JSONObject) {
            String errorStr = ((JSONObject) tblAnswer).getString("p_OutStrAnswer");
            throw new JSONException(errorStr);
        }

        throw new JSONException("tblAnswer is of unexpected type");
    }

}
