package com.talberel.pangoandroid.data;

/** The address of a picture the server keeps (a map pin): a file name is put under the server's address. */
public class ImageLinkProvider {

    public static String getImageLink(String imageFileName) {
        return ResourceLinkProvider.resolveLink(imageFileName, null, true, PangoUrlBuilder.getCurrentServerUrlForHtmls());
    }
}
