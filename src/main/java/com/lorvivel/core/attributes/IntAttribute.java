package com.lorvivel.core.attributes;

public class IntAttribute extends UserAttribute<Integer> {

    @Override
    public String getType() {
        return "int";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return value;
    }
}
