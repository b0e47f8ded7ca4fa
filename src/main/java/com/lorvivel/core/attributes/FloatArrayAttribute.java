package com.lorvivel.core.attributes;

public class FloatArrayAttribute extends UserAttribute<float[]> {

    @Override
    public String getType() {
        return "float[]";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        org.json.JSONArray array = new org.json.JSONArray();
        for (float item : value) {
            array.put((double) item);
        }
        return array;
    }
}
