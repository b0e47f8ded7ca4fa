package org.fenberex.dialmyapp.phone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An email address of one of the device's accounts.
 */
public class AccountEmail {
    private final String email;
    private final String type;

    public AccountEmail(String email, String type) {
        this.email = email;
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountEmail)) return false;
        AccountEmail that = (AccountEmail) o;
        return (email == null ? that.email == null : email.equals(that.email))
                && (type == null ? that.type == null : type.equals(that.type));
    }

    @Override
    public int hashCode() {
        return 31 * (email == null ? 0 : email.hashCode()) + (type == null ? 0 : type.hashCode());
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("type", type);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
