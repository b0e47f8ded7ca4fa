package org.fenberex.dialmyapp.phone;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPhone {
    public static final String LINENUMBER_PHONE_TYPE = "linenumber";
    public static final String MI_TELCEL_PHONE_TYPE = "miTelcelPhone";
    private final String phone;
    private final String type;

    public AccountPhone(String phone, String type) {
        this.phone = phone;
        this.type = type;

    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountPhone that = (AccountPhone) o;

        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = phone != null ? phone.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            //do nothing
        }


        return jsonObject;
    }
}
