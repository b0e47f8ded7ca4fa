/*
 * Describes one company by name, logo and version, and reads everything else from the JSON that
 * the profile manager holds under that name. A preference may substitute the company's "draft"
 * object. Each getter fetches this JSON again, so edits in the manager show up without rebuilding
 * the profile. The list getters return lightweight views that create item wrappers by index on
 * demand. Relative URLs are prefixed with the profile's "app-root".
 */
package org.fenberex.dialmyapp.company;

import android.text.TextUtils;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

public class CompanyProfile {

    private final String name;
    private final String logo;
    private final long version;
    public final CompanyProfileManager profileManager;
    /**
     * When set, overrides the "search-title" value from JSON.
     */
    private String searchTitle = null;

    public JSONObject getJSON() {
        // The JSON is not cached; each call asks the manager and applies the draft choice again.
        return pickCompanyProfileJSONToUse(profileManager.application, profileManager.getJSON(name));
    }

    /**
     * Returns one list covering "phones" followed by "addresses", so addresses can also act as
     * phone entries.
     */
    public List<CompanyPhone> getPhones() {
        final JSONObject jo = getJSON();

        List<CompanyPhone> ret;

        if (jo == null) {
            ret = Collections.emptyList();
        } else {
            JSONArray phones = jo.optJSONArray(PHONES);
            JSONArray addresses = jo.optJSONArray(ADDRESSES);

            // Lengths are fixed when the list is built, while each entry looks up its JSON later.
            final int phonesLen = phones == null ? 0 : phones.length();
            final int addressesLen = addresses == null ? 0 : addresses.length();

            if (phonesLen + addressesLen > 0) {
                ret = new AbstractList<CompanyPhone>() {
                    @Override
                    public CompanyPhone get(int location) {
                        // With 2 phones and 3 addresses, location 3 maps to addresses index 1 and
                        // location 1 maps to phones index 1.
                        return location < phonesLen ?
                                new CompanyPhone(CompanyProfile.this, location, PHONES) :
                                new CompanyPhone(CompanyProfile.this, location - phonesLen, ADDRESSES);
                    }

                    @Override
                    public int size() {
                        return phonesLen + addressesLen;
                    }
                };
            } else {
                ret = Collections.emptyList();
            }
        }

        return ret;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    /**
     * Unlike getPhones, the size is read live from the array taken at call time.
     */
    public List<CompanyEmail> getEmails() {
        final JSONObject json = getJSON();
        final JSONArray jsonArray = json == null ? null : json.optJSONArray("emails");

        List<CompanyEmail> ret;

        if (jsonArray == null || jsonArray.length() == 0) {
            ret = Collections.emptyList();
        } else {
            ret = new AbstractList<CompanyEmail>() {
                @Override
                public CompanyEmail get(int location) {
                    return new CompanyEmail(CompanyProfile.this, location);
                }

                @Override
                public int size() {
                    return jsonArray.length();
                }
            };
        }

        return ret;
    }

    public List<CompanyWebsite> getWebsites() {
        final JSONObject json = getJSON();
        final JSONArray jsonArray = json == null ? null : json.optJSONArray("websites");

        List<CompanyWebsite> ret;

        if (jsonArray == null || jsonArray.length() == 0) {
            ret = Collections.emptyList();
        } else {
            ret = new AbstractList<CompanyWebsite>() {
                @Override
                public CompanyWebsite get(int location) {
                    return new CompanyWebsite(CompanyProfile.this, location);
                }

                @Override
                public int size() {
                    return jsonArray.length();
                }
            };
        }

        return ret;
    }

    public List<CompanyAddress> getAdresses() {
        final JSONObject json = getJSON();
        final JSONArray jsonArray = json == null ? null : json.optJSONArray("addresses");

        List<CompanyAddress> ret;

        if (jsonArray == null || jsonArray.length() == 0) {
            ret = Collections.emptyList();
        } else {
            ret = new AbstractList<CompanyAddress>() {
                @Override
                public CompanyAddress get(int location) {
                    return new CompanyAddress(CompanyProfile.this, location);
                }

                @Override
                public int size() {
                    return jsonArray.length();
                }
            };
        }

        return ret;
    }
    public CompanyProfile(CompanyProfileManager profileManager, String name, String logo, long version) {
        this.profileManager = profileManager;
        this.name = name;
        this.logo = logo;
        this.version = version;
    }

    public boolean isHangup() {

        final JSONObject json = getJSON();
        return json == null ? false : json.optBoolean("hangup");
    }

    public String getProfileView() {

        final JSONObject json = getJSON();
        return json == null ? null : getFullUrl(json.optString("profile-view", null));
    }

    public String getSearchTitle() {

        String ret;

        if (searchTitle != null) {
            ret = searchTitle;
        } else {
            final JSONObject json = getJSON();
            // optString without a default yields "" when "search-title" is missing; null only when
            // no JSON exists.
            ret = json == null ? null : json.optString("search-title");
        }

        return ret;
    }

    public JSONObject getProfileViewApp() {

        final JSONObject json = getJSON();
        return json == null ? null : json.optJSONObject("profile-view-app");
    }

    public String getIncomingUrl() {

        final JSONObject json = getJSON();
        return json == null ? null : getFullUrl(json.optString("incoming", null));
    }

    public String getOutgoingUrl() {
        final JSONObject json = getJSON();
        return json == null ? null : getFullUrl(json.optString("outgoing", null));
    }

    public String getAppRoot() {

        final JSONObject json = getJSON();
        // "" is the fallback, so getFullUrl leaves relative URLs unprefixed when no root is
        // configured.
        return json == null ? "" : json.optString("app-root", "");
    }

    public String getFullUrl(String url) {
        return TextUtils.isEmpty(url) || url.contains("://") ? url : getAppRoot() + url;
    }

    public String getLogo() {
        String s = null;

        // A logo given to the constructor takes priority over the JSON "logo" value.
        if (logo != null) {
            s = logo;
        } else {
            final JSONObject json = getJSON();
            if (json != null) {
                s = json.optString("logo", null);
            }
        }

        return getFullUrl(s);
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    public static JSONObject pickCompanyProfileJSONToUse(BaseApplication app, JSONObject companyJSON) {
        // The draft preference defaults to false when it has never been set.
        final Boolean draft = app.getPreferences().getBoolean(CompanyProfileManager.USE_DRAFT_PROFILES, false);

        final JSONObject draftJSON = companyJSON != null ? companyJSON.optJSONObject("draft") : null;
        // A draft is used only when the preference is on and the company JSON actually has a
        // "draft" object; otherwise the full JSON, possibly null, is returned.
        return draft && draftJSON != null ? draftJSON : companyJSON;
    }

    /**
     * These keys are shared by getPhones and the CompanyPhone entries it creates.
     */
    private static final String PHONES = "phones";
    private static final String ADDRESSES = "addresses";
}
