/*
 * Wraps one entry of a profile's "addresses" array and reads its "address" string, or null when
 * absent.
 */
package org.fenberex.dialmyapp.company;

public class CompanyAddress extends CompanyNameItem {
    public CompanyAddress(CompanyProfile companyProfile, int index) {
        super(companyProfile, "addresses", index);
    }

    public String getAddress() {
        return getJSON().optString("address", null);
    }

}
