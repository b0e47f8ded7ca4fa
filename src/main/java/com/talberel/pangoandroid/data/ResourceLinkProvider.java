package com.talberel.pangoandroid.data;

import android.text.TextUtils;

/**
 * Turns the resource links the server sends (menu images and icons) into addresses: a full
 * address stays as it is; a relative one is put under the resources' base address, in the
 * language's folder unless the resource is shared by all languages.
 */
public class ResourceLinkProvider {

    public static String resolveLink(String link, String language, boolean sharedByAllLanguages, String baseResourcesUrl) {
        if (TextUtils.isEmpty(link) || link.startsWith("http://") || link.startsWith("https://")
                || TextUtils.isEmpty(baseResourcesUrl)) {
            return link;
        }
        StringBuilder url = new StringBuilder(baseResourcesUrl);
        if (!baseResourcesUrl.endsWith("/")) {
            url.append('/');
        }
        if (!sharedByAllLanguages && !TextUtils.isEmpty(language)) {
            url.append(language).append('/');
        }
        url.append(link.startsWith("/") ? link.substring(1) : link);
        return url.toString();
    }

    /** A ringtone's address: a relative link is under the base-URL setting, shared by all languages. */
    public static String getRingtoneLink(String link) {
        return resolveLink(link, null, true, PangoUrlBuilder.getCurrentServerUrlForHtmls());
    }
}
