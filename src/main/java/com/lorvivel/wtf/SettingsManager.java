package com.lorvivel.wtf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's settings and session: the "lorvivel_preferences" file (cleared when the user is forgotten), the
 * tokens kept in it encrypted, and the switches the rest of the SDK reads.
 */
public class SettingsManager {

    public static final Object LOCK = new Object();

    private static SettingsManager sInstance;

    public final Context context;
    public final SharedPreferences prefs;
    public final Encryptor cipher;

    public String cachedAccessToken;
    public String cachedAppAccessToken;
    public String cachedUserId;

    private SettingsManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("lorvivel_preferences", Context.MODE_PRIVATE);
        this.cipher = new Encryptor(context);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new SettingsManager(appContext);
        }
        return sInstance;
    }

    // session

    public boolean hasActiveSession() {
        return prefs.getBoolean("KEY_SDK_ACTIVE", false) && !TextUtils.isEmpty(getToken());
    }

    public boolean isLoggedIn() {
        return hasActiveSession();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("KEY_SDK_ENABLED", true);
    }

    public boolean isServiceEnabled() {
        return isEnabled() && hasActiveSession();
    }

    public boolean isForegroundEnabled() {
        return prefs.getBoolean("lorvivel_as_foreground", false);
    }

    public boolean isLoggingEnabled() {
        return prefs.getBoolean("logging_enabled", false);
    }

    public boolean isDbEnabled() {
        return prefs.getBoolean("DB_ENABLED", false);
    }

    public boolean isActive() {
        return hasActiveSession();
    }

    public boolean isOfflineMode() {
        return prefs.getBoolean("offline_mode", false);
    }

    public boolean shouldUpdateOnChange() {
        return prefs.getBoolean("update_on_change", true);
    }

    public boolean isDataCollectionActive() {
        return prefs.getBoolean("KEY_DATA_COLLECTION_ACTIVE", false);
    }

    public boolean isCustomPedometerEnabled() {
        return prefs.getBoolean("custom_pedometer", false);
    }

    public int getPedometerValue() {
        return prefs.getInt("pedometer_value", 0);
    }

    public boolean isSyncDisabled() {
        return prefs.getBoolean("sync_disabled", false);
    }

    /** A restart of the SDK's services is already set (by an alarm), so the keep-alive check is not needed. */
    public boolean isRestartSet() {
        return prefs.getBoolean("KEY_RESTART_SET", false);
    }

    /** The remote config the server gave with the last data sync, or null. */
    public org.json.JSONObject getRemoteConfig() {
        String config = prefs.getString("KEY_REMOTE_CONFIG", null);
        try {
            return config == null ? null : new org.json.JSONObject(config);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public void setRemoteConfig(org.json.JSONObject config) {
        prefs.edit().putString("KEY_REMOTE_CONFIG", config == null ? null : config.toString()).apply();
    }

    /** The user's saved moments (a JSON array) the server gave with the last data sync, or null. */
    public String getMoments() {
        return prefs.getString("KEY_MOMENTS", null);
    }

    public void setMoments(String moments) {
        prefs.edit().putString("KEY_MOMENTS", moments).apply();
    }

    public void setLastTimeWokeUpRecorded(long time) {
        prefs.edit().putLong("KEY_LAST_TIME_WOKE_UP_RECORDED", time).apply();
    }

    public java.util.Set<String> getKnownMacs() {
        return new java.util.HashSet<>(prefs.getStringSet("KEY_KNOWN_MACS", new java.util.HashSet<String>()));
    }

    public void addKnownMac(String mac) {
        java.util.Set<String> macs = getKnownMacs();
        macs.add(mac);
        prefs.edit().putStringSet("KEY_KNOWN_MACS", macs).apply();
    }

    // tokens

    /** The user's access token for the app whose uid is given, or null. */
    public String getAccessToken(String appUid) {
        if (TextUtils.isEmpty(appUid) || !appUid.equals(AppIdentity.getAppKey(context))) {
            return null;
        }
        if (cachedAccessToken == null) {
            cachedAccessToken = readEncrypted("KEY_ACCESS_TOKEN");
        }
        return cachedAccessToken;
    }

    /** The access token of the current app, or null. */
    public String getToken() {
        return getAccessToken(AppIdentity.getAppKey(context));
    }

    public void saveAccessToken(String accessToken) {
        cachedAccessToken = accessToken;
        writeEncrypted("KEY_ACCESS_TOKEN", accessToken);
    }

    public void setAuthToken(String accessToken) {
        saveAccessToken(accessToken);
    }

    public long getAccessTokenExpiry() {
        return prefs.getLong("KEY_ACCESS_TOKEN_EXPIRES_AT", 0L);
    }

    public void setAccessTokenExpiry(long expiresAt) {
        prefs.edit().putLong("KEY_ACCESS_TOKEN_EXPIRES_AT", expiresAt).commit();
    }

    public String getRefreshToken() {
        return readEncrypted("KEY_REFRESH_TOKEN");
    }

    public void setRefreshToken(String refreshToken) {
        writeEncrypted("KEY_REFRESH_TOKEN", refreshToken);
    }

    /** The SDK token the server gives once the push token is confirmed. */
    public String getAppAccessToken() {
        if (cachedAppAccessToken == null) {
            cachedAppAccessToken = readEncrypted("KEY_SDK_TOKEN");
        }
        return cachedAppAccessToken;
    }

    public void setSdkToken(String sdkToken) {
        cachedAppAccessToken = sdkToken;
        writeEncrypted("KEY_SDK_TOKEN", sdkToken);
    }

    public String getStoredUserId() {
        if (cachedUserId == null) {
            cachedUserId = prefs.getString("KEY_USER_ID", null);
        }
        return cachedUserId;
    }

    public String getUserId() {
        return getStoredUserId();
    }

    public void saveUserId(String userId) {
        cachedUserId = userId;
        prefs.edit().putString("KEY_USER_ID", userId).commit();
    }

    private String readEncrypted(String key) {
        String stored = prefs.getString(key, null);
        return stored == null ? null : cipher.decrypt(stored);
    }

    private void writeEncrypted(String key, String value) {
        prefs.edit().putString(key, value == null ? null : cipher.encrypt(value)).commit();
    }

    // server addresses

    /** The route discovery address of an environment: a setting, else the app resource. */
    public String getDiscoveryUrl(boolean production) {
        SharedPreferences server = context.getSharedPreferences("lorvivel_server", Context.MODE_PRIVATE);
        String key = production ? "discovery_url" : "discovery_staging_url";
        int resource = production ? com.lorvivel.standalonesdk.R.string.lorvivel_discovery_url
                : com.lorvivel.standalonesdk.R.string.lorvivel_discovery_staging_url;
        return server.getString(key, context.getString(resource));
    }

    /**
     * AES encryption of the values the SDK keeps, with a key made on first use and kept in its own file, so
     * clearing the settings does not lose the key of the stored credentials.
     */
    public static class Encryptor {

        private final SecretKeySpec key;
        private final SecureRandom random = new SecureRandom();

        Encryptor(Context context) {
            SharedPreferences keys = context.getSharedPreferences("lorvivel_keys", Context.MODE_PRIVATE);
            String stored = keys.getString("k", null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                random.nextBytes(raw);
                keys.edit().putString("k", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(raw, "AES");
        }

        public String encrypt(String plain) {
            try {
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                byte[] sealed = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The plain text, or null when the value was not made with this key. */
        public String decrypt(String encrypted) {
            try {
                byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
                return new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
