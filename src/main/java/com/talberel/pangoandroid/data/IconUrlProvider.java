package com.talberel.pangoandroid.data;

import android.text.TextUtils;

/**
 * The addresses of a parking lot's pictures: its logo, its availability mark, its short and long
 * name pictures, its plate-reading (fast parking) mark and its ticket example. The lot gives the
 * link of each; a link that is only a file name is put under the server's address, where the
 * info pages are too.
 */
public class IconUrlProvider {

    public enum ImageType { Logo, Availability, ShortName, LongName, Lpr, BarcodeExampleImage }

    /** An item with pictures: the link of its picture of each type, null or empty when it has none. */
    public interface IIconUrl {
        String getImageLink(ImageType type);
    }

    /** The picture's address, or null when the item has no picture of that type. */
    public static String getImageTypeIconUrl(IIconUrl item, ImageType type) {
        String link = item == null ? null : item.getImageLink(type);
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        return ResourceLinkProvider.resolveLink(link, null, true, PangoUrlBuilder.getCurrentServerUrlForHtmls());
    }
}
