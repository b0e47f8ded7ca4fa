/*
 * Notification JSON carrying url, type, where, logo and from fields on top of JsonNotification's
 * text fields. Its keyTypes list is what GCMManager.onMessage checks to decide whether a push is
 * handled in the app or forwarded to the client layer.
 */
package org.fenberex.dialmyapp.messages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LucyNotification extends JsonNotification {

    public static final String KEY_URL = "url";
    public static final String KEY_DATA = "data";
    public static final String KEY_BANNER_URL = "banner_url";
    public static final String KEY_LOGO = "logo";
    public static final String KEY_FROM = "from";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TYPE_VALUE_NOTIFICATION = "notification";
    public static final String KEY_TYPE_VALUE_POPUP = "popup";
    public static final String KEY_TYPE_VALUE_CHAT = "chat";
    public static final String KEY_TYPE_VALUE_WEB = "web";
    public static final String KEY_WHERE_VALUE_BROWSER = "browser";
    public static final String KEY_WHERE = "where";

    /**
     * Type values that GCMManager.onMessage handles itself; a push whose type is absent or not in
     * this list is forwarded to the client layer. The check uses contains, so matching is exact
     * and case-sensitive.
     */
    public static final List<String> keyTypes = new ArrayList<String>(){{
        add(KEY_TYPE_VALUE_NOTIFICATION);
        add(KEY_TYPE_VALUE_POPUP);
        add(KEY_TYPE_VALUE_CHAT);
        add(KEY_TYPE_VALUE_WEB);
        add(KEY_WHERE_VALUE_BROWSER);
    }};

    public LucyNotification(final MessageManager messageManager, final JSONObject json) {
        super(messageManager, json);
    }

    public String getUrl() {
        return notificationJson.optString(KEY_URL, null);
    }

    /**
     * A missing type reads as "notification", and getWhere reads a missing where as "browser".
     */
    protected String getType() {
        return notificationJson.optString(KEY_TYPE, KEY_TYPE_VALUE_NOTIFICATION);
    }

    public String getWhere(){
        return notificationJson.optString(KEY_WHERE, KEY_WHERE_VALUE_BROWSER);
    }

    /**
     * Unlike getUrl, logo and from come back as an empty string, not null, when absent.
     */
    public String getLogo() {
        return notificationJson.optString(KEY_LOGO);
    }

    public String getFrom() {
        return notificationJson.optString(KEY_FROM);
    }

}
