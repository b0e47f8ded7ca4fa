package com.lorvivel.core.attributes;

public class FloatAttribute extends UserAttribute<Float> {

    @Override
    public String getType() {
        return "float";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return (double) value;
    }
}
