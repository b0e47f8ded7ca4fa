package org.fenberex.dialmyapp.phone;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class AccountData {
    public static final String JSON_FIELD_NAME = "name";
    public static final String JSON_FIELD_EMAILS = "emails";
    public static final String JSON_FIELD_PHONES = "phones" ;


    String name;
    public final LinkedHashSet<AccountPhone> phones = new LinkedHashSet<AccountPhone>();
    public final LinkedHashSet<AccountEmail> emails = new LinkedHashSet<AccountEmail>();

    public AccountData(PhoneManager phoneManager) {
        name = null;

        phoneManager.getPhonesAndEmails(phones, emails, new ITypedCallback<String>() {
            @Override
            public void onSucceed(String result) {
                name = result;
            }
        });
    }

    public JSONObject toJson(boolean full) {
        JSONObject res = new JSONObject();

        try {
            if (full) {
                if (name != null) {
                    res.put(JSON_FIELD_NAME, name);
                }
            }

            JSONArray emails_array = new JSONArray();
            res.put(JSON_FIELD_EMAILS, emails_array);
            if (full) {
                for (AccountEmail email : emails) {
                    emails_array.put(email.toJson());
                }
            }

            JSONArray phones_array = new JSONArray();
            res.put(JSON_FIELD_PHONES, phones_array);
            for (AccountPhone phone : phones) {
                phones_array.put(phone.toJson());
            }
        } catch (JSONException e) {
            //do nothing
        }

        BaseApplication.i(res.toString());

        return res;
    }

    public Set<String> getGuessedNumbers() {
        Set<String> out = new LinkedHashSet<String>();
        for (AccountPhone phone : phones) {
            out.add(phone.getPhone());
        }
        return out;
    }

    public AccountEmail[] getGuessedEmails() {
        return new AccountEmail[0];
    }
}
