package org.fenberex.dialmyapp.company;

import org.json.JSONObject;

/**
 * Builds a company profile straight from a JSON object: it takes name, logo and version from that
 * object, falling back to ts as the version. getJSON returns that object itself.
 */
public class UpdatedCompanyProfile extends CompanyProfile {
    private final JSONObject jsonObject;

    public UpdatedCompanyProfile(CompanyProfileManager companyProfileManager, JSONObject jsonObject, long ts) {
        super(companyProfileManager, jsonObject.optString("profile", null), jsonObject.optString("logo", null), jsonObject.optLong("version", ts));
        this.jsonObject = jsonObject;
    }

    @Override
    public JSONObject getJSON() {
        return jsonObject;
    }
}
