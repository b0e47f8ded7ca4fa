package com.lorvivel.core.attributes;

import java.util.Date;

public class DateArrayAttribute extends UserAttribute<Date[]> {

    @Override
    public String getType() {
        return "date[]";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        org.json.JSONArray array = new org.json.JSONArray();
        for (Date item : value) {
            array.put(item.getTime());
        }
        return array;
    }
}
