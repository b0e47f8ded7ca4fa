package com.lorvivel.core.attributes;

public class StringArrayAttribute extends UserAttribute<String[]> {

    @Override
    public String getType() {
        return "string[]";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return new org.json.JSONArray(value);
    }
}
