package com.lorvivel.core.attributes;

public class IntArrayAttribute extends UserAttribute<int[]> {

    @Override
    public String getType() {
        return "int[]";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return new org.json.JSONArray(value);
    }
}
