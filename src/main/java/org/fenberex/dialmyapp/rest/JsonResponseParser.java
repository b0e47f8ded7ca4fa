package org.fenberex.dialmyapp.rest;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser extends AbstractStringResponseParser<JSONObject> {
    @Override
    protected JSONObject parse(String text) throws JSONException {
        return text == null ? null : new JSONObject(text);
    }
}
