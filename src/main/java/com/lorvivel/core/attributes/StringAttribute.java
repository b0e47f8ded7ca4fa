package com.lorvivel.core.attributes;

public class StringAttribute extends UserAttribute<String> {

    @Override
    public String getType() {
        return "string";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return value;
    }
}
