package com.lorvivel.core.attributes;

public class BooleanAttribute extends UserAttribute<Boolean> {

    @Override
    public String getType() {
        return "boolean";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return value;
    }
}
