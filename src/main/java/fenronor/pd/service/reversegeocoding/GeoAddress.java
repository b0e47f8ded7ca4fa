/*
 * Holds the parts of a postal address together with the Location it was resolved for, and renders
 * the main parts as one joined string. The Location field is transient, so Java serialization
 * leaves it out and it is null after deserialization.
 */
package fenronor.pd.service.reversegeocoding;

import fenronor.pd.internal.StringDecryptor;

import android.location.Location;
import android.text.TextUtils;

import java.io.Serializable;

public class GeoAddress implements Serializable {

    public String countryName;
    public String adminArea;
    public String locality;
    public String postalCode;
    public String countryCode;
    public String phoneNumber;
    public String website;
    public String subLocality;

    private String premisesName;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String streetNumber;
    private String thoroughfare;
    private transient Location location;

    /**
     * Key passed to StringDecryptor and also mixed into the per-character XOR in toString.
     */
    private static long decodeKey = -7693427346594930085L;

    public GeoAddress() {
    }

    public GeoAddress(String countryName, String adminArea, String locality, String subLocality, String thoroughfare, String streetNumber,
                       String postalCode, String premisesName, String countryCode, String phoneNumber, String website,
                       String addressLine1, String addressLine2, String addressLine3, Location location) {
        this.countryName = countryName;
        this.adminArea = adminArea;
        this.locality = locality;
        this.subLocality = subLocality;
        this.premisesName = premisesName;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.website = website;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressLine3 = addressLine3;
        this.location = location;
        this.postalCode = postalCode;
        this.thoroughfare = thoroughfare;
        this.streetNumber = streetNumber;
    }

    /**
     * Builds the separator from StringDecryptor's output. Characters from index 4 on are XORed
     * with one of the first four characters and with a multiple of decodeKey, and then the first
     * four are dropped. Case 24 has no break, so after unmasking it falls through to join country,
     * admin area, locality, sub-locality, thoroughfare, street number and postal code in that
     * order.
     */
    @Override
    public String toString() {
        char[] encoded = "".toCharArray();

        char[] chars = StringDecryptor.decrypt(decodeKey, encoded);

        // Decode the separator used to join the address parts
        switch (chars.length >= 4 ? 24 : 4) {
            case 24:
                for (int i = 4; i < chars.length; i++) {
                    chars[i] = (char) (chars[i] ^ chars[((i) % 4)] ^ (i - 4) * decodeKey);
                }
            default:
                return TextUtils.join(new String(chars, 4, chars.length - 4).intern(), new String[]{countryName, adminArea, locality, subLocality, thoroughfare, streetNumber, postalCode});

        }

    }
}
