package com.lorvivel.core.attributes;

public class BooleanArrayAttribute extends UserAttribute<boolean[]> {

    @Override
    public String getType() {
        return "boolean[]";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return new org.json.JSONArray(value);
    }
}
