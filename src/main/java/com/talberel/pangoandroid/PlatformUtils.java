/*
 * Static device and encoding helpers: a connectivity check, a hashed Android ID, the device IMEI,
 * HMAC-SHA256 of a string, and Base64 and URL encoding. Caught failures are printed or logged and
 * turned into fallback values, such as the unhashed ID, null or an empty string, instead of
 * exceptions.
 */
package com.talberel.pangoandroid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.galrino.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformUtils {
    public static boolean hasInternet(Context context) {
        NetworkInfo info = null;
        if(context != null){
            info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }

        // A null context or no active network gives false; a connected network gives true whether
        // it is roaming or not.
        return (info != null && info.isConnected()) ?
                info.isRoaming() ? true : true
                : false;
    }

    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String ret = android_id;
        try {
            // If hashing throws, the unhashed ID is returned.
            ret = StringUtils.SHA1(android_id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static String getDeviceIMEI(Context context){
        TelephonyManager mngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
        String imei = mngr.getDeviceId();
        // A null device ID is replaced by a fixed string of zeros, so callers always receive a
        // non-null value.
        if(imei == null) {
        	imei = "000000000000000";
        }        
        return imei;
    }

    public static byte[] encryptWithHmacSHA256(String text, String secret) {
        byte[] hash = null;
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // getBytes uses the platform default charset for both the key and the text; a failure
            // in any of the three caught cases returns null.
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            hash = sha256_HMAC.doFinal(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            PangoLogger.e("failed doing encryption with the secret - NoSuchAlgorithmException");
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            PangoLogger.e("failed doing encryption with the secret - InvalidKeyException");
            return null;
        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
            PangoLogger.e("failed doing encryption with the secret - IllegalArgumentException");
            return null;
        }
        return hash;
    }

    public static String encodeBytesInBase64ToString(byte[] bytes) {
        String encodedString = "";
        if (bytes != null) {
            try {
                // NO_WRAP keeps the output on one line; null input, or a failed encoding, gives an
                // empty string.
                encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (AssertionError ae) {
                PangoLogger.e("failed encoding bytes to string");
            }
        } else {
            PangoLogger.e("error encoding bytes to string");
        }

        return encodedString;
    }

    public static String encodeInUTF8(String input){
        String result = "";
        try {
             // Form-style encoding, so spaces become '+'; a failure returns an empty string.
             result = URLEncoder.encode(input, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            PangoLogger.e("failed encoding to UTF-8");
        }
        return result;
    }
}
