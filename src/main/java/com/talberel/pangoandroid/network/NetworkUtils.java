package com.talberel.pangoandroid.network;

import android.text.TextUtils;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the requests carry besides their own values: the signature over their values, the shop
 * number, the device (UDID) number, and the user's credentials, account and language.
 *
 * A signature is the HMAC-SHA256, under the app's signing key, of the request's values joined in
 * the order they were put (a null value counts as empty), Base64-encoded and then URL-encoded.
 * Callers that send it inside a JSON body URL-decode it first.
 */
@Singleton
public class NetworkUtils {

    /** The key the app and the server sign requests with. */
    public static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;
    private final Utils utils;
    private final LanguageManager languageManager;

    @Inject
    public NetworkUtils(SharedPrefManager sharedPrefManager, AccountManager accountManager, Utils utils,
                        LanguageManager languageManager) {
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
        this.utils = utils;
        this.languageManager = languageManager;
    }

    public String getSignature(Map<String, Object> params) {
        StringBuilder signed = new StringBuilder();
        for (Object value : params.values()) {
            if (value != null) {
                signed.append(value);
            }
        }
        byte[] hash = utils.encryptWithHmacSHA256(signed.toString(), SIGNATURE_KEY);
        return utils.encodeInUTF8(utils.encodeBytesInBase64ToString(hash));
    }

    public String createSignature(Map<String, Object> params) {
        return getSignature(params);
    }

    public String sign(Map<String, Object> params) {
        return getSignature(params);
    }

    public int getShopNumber() {
        return AbsNetworkController.SHOP_NUMBER;
    }

    /** The device's number towards the server, made once and kept in the settings. */
    public String getUdidNumber() {
        return sharedPrefManager.getUdidNumber();
    }

    public String getDeviceId() {
        return getUdidNumber();
    }

    public String getUserName() {
        String userName = sharedPrefManager.getUserName();
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public String getPassword() {
        String password = sharedPrefManager.getPassword();
        return TextUtils.isEmpty(password) ? "" : password;
    }

    /** The logged-in phone number, which the account calls are keyed by. */
    public String getAppKey() {
        return sharedPrefManager.getLoginPhone();
    }

    public int getUserId() {
        return accountManager.getAccountId();
    }

    public int getLanguageId() {
        return languageManager.getLanguageCode();
    }

    /** The client type the app sends the payment gateway's calls (1, as the fuelling calls send). */
    public int getClientId() {
        return 1;
    }
}
