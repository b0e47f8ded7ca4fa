/*
 * Points at one object in a named array of a company profile's JSON by list name and index. The
 * object is looked up again on every call, so readers always see the profile's current JSON, draft
 * or not. Subclasses add readers for their own fields.
 */
package org.fenberex.dialmyapp.company;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyNameItem {
    public final CompanyProfile companyProfile;
    public final String list;
    public final int index;

    public CompanyNameItem(
            CompanyProfile companyProfile, final String list, int index) {
        this.companyProfile = companyProfile;
        this.list = list;
        this.index = index;
    }

    public final JSONObject getJSON() {
        JSONArray arrayList = companyProfile.getJSON().optJSONArray(list);
        return arrayList.optJSONObject(index);
    }

    public String getLocalName() {
        JSONObject json = getJSON();
        String lang = Locale.getDefault().getLanguage();
        // Prefers a key suffixed with the default locale's language, e.g. "name_de" on a
        // German-language device, then plain "name", then null.
        return json.optString("name_" + lang, json.optString("name", null));
    }

    public String getNonlocalName() {
        return getJSON().optString("name", null);
    }
}
