package com.lorvivel.core.attributes;

import java.util.Date;

public class DateAttribute extends UserAttribute<Date> {

    @Override
    public String getType() {
        return "date";
    }

    @Override
    public Object getJsonValue() throws org.json.JSONException {
        return value.getTime();
    }
}
