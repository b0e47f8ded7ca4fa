/*
 * Wraps one entry of a profile's "emails" array and reads its "email" string, or null when absent.
 */
package org.fenberex.dialmyapp.company;

public class CompanyEmail extends CompanyNameItem {

    public CompanyEmail(CompanyProfile companyProfile, int index) {
        super(companyProfile, "emails", index);
    }

    public String getEmail() {
        return getJSON().optString("email", null);
    }
}
