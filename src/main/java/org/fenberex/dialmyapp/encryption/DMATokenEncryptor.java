/*
 * Looks up the device's own phone number through the injected PhoneManager and turns it into a
 * token with EncryptionUtil.getToken.
 */
package org.fenberex.dialmyapp.encryption;

import android.content.Context;
import android.text.TextUtils;

import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneManager;

public class DMATokenEncryptor {


    public static String getToken(Context context) {
        PhoneManager phoneManager = InjectingRef.getManager(context).get(PhoneManager.class);

        String ownNumber = phoneManager.getOwnNumber();

        // An empty or missing number gives null here rather than a token.
        String token = TextUtils.isEmpty(ownNumber) ? null : EncryptionUtil.getToken(ownNumber);

        return token;
    }


}
