/*
 * Reads a website entry from a profile's "websites" list. An "outapp:" prefix is removed first, so
 * "outapp:/x" is resolved as "/x" by the profile.
 */
package org.fenberex.dialmyapp.company;

public class CompanyWebsite extends CompanyNameItem {
    public CompanyWebsite(CompanyProfile profile, int index) {
        super(profile, "websites", index);
    }

    public String getUrl () {
        String url = getJSON().optString("url", null);
        if (url != null && url.startsWith("outapp:")) {
            url = url.substring("outapp:".length());
        }
        return companyProfile.getFullUrl(url);
    }
}
