/*
 * Reads the call-handling settings of one entry from a profile's "phones" or "addresses" array.
 * Several fields fall back to profile-wide values, and URL fields are expanded by the profile's
 * getFullUrl, so relative paths gain the app root. Each getter re-reads the entry's JSON.
 */
package org.fenberex.dialmyapp.company;

import android.text.TextUtils;

public class CompanyPhone extends CompanyNameItem {

    public final CompanyProfile companyProfile;

    public CompanyPhone(CompanyProfile companyProfile, int index, String list) {
        super(companyProfile, list, index);
        this.companyProfile = companyProfile;
    }

    public boolean isHangup() {
        // An entry without "hangup" inherits the profile's setting.
        return getJSON().optBoolean("hangup", companyProfile.isHangup());
    }

    public String getDisplayPhone() {
        return getJSON().optString("display", getPhone());
    }

    public String getIncomingUrl() {
        return companyProfile.getFullUrl(getJSON().optString("incoming", companyProfile.getIncomingUrl()));
    }

    public String getOutgoingUrl() {
        final String ret = getJSON().optString("outgoing", companyProfile.getOutgoingUrl());
        final String name = getNonlocalName();
        // Inserts the non-localized name into the template before expansion, e.g. "/call/{{name}}"
        // with name "Acme" becomes "/call/Acme", then gets the app-root prefix.
        return companyProfile.getFullUrl(ret != null && name != null ? ret.replace("{{name}}", name) : ret);
    }

    public String getOutgoingAfterFinishUrl() {
        // optString without a default gives "" when the key is missing, and getFullUrl returns an
        // empty string unchanged.
        final String ret = getJSON().optString("outgoing-after-finish");
        final String name = getNonlocalName();
        return companyProfile.getFullUrl(ret != null && name != null ? ret.replace("{{name}}", name) : ret);
    }

    public String getPhone() {
        return getJSON().optString("phone", null);
    }

    public boolean isSmsSender() {
        return getJSON().optBoolean("sms-sender");
    }

    public boolean isRemoveSms() {
        return getJSON().optBoolean("remove-sms");
    }

    public boolean isSilentMode() {
        return getJSON().optBoolean("silent-mode");
    }

    public long getSilentModeDurationRoundPeriod() {
        // Defaults to 10 when the key is absent.
        return getJSON().optLong("silent-mode-rp", 10);
    }

    public long getMaxTimeShowProfileAfterFinish() {
        return getJSON().optLong("max-time-after-finish", 0);
    }

    public boolean isShowAfterFinish() {
        // True only when "outgoing-after-finish" is present and non-empty, which matches the
        // template read above.
        return !TextUtils.isEmpty(getJSON().optString("outgoing-after-finish"));
    }

    public boolean isDontStore() {
        return getJSON().optBoolean("dont-store");
    }
}
