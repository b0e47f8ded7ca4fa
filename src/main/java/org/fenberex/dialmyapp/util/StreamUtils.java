package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading of streams, files and the library's assets. Assets are named "asset:///path" or by a url
 * whose path starts with "/assets/".
 */
public final class StreamUtils {
    private static final String ASSET_PREFIX = "asset:///";
    private static final String ASSETS_PATH = "/assets/";

    private StreamUtils() {
    }

    /**
     * @return the UTF-8 text of the stream, which is closed, or null when there is no stream or it fails
     */
    public static String getStreamContents(InputStream stream) {
        if (stream == null)
            return null;
        try {
            return new String(readAll(stream), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * @return the UTF-8 text of the file, or null when it can't be read
     */
    public static String getStreamContents(File file) {
        if (file == null || !file.isFile())
            return null;
        try {
            return getStreamContents(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * @return the asset path that the url names, or null when it names none
     */
    static String getAssetPath(String url) {
        if (url == null)
            return null;
        if (url.startsWith(ASSET_PREFIX))
            return url.substring(ASSET_PREFIX.length());
        String path = Uri.parse(url).getPath();
        if (path != null && path.startsWith(ASSETS_PATH))
            return path.substring(ASSETS_PATH.length());
        return null;
    }

    /**
     * @return the opened asset the url names, or null when there is none
     */
    public static InputStream openAsset(Context context, String url) {
        String path = getAssetPath(url);
        if (path == null || path.isEmpty())
            return null;
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isAssetCandidate(Context context, String url) {
        InputStream stream = openAsset(context, url);
        if (stream == null)
            return false;
        try {
            stream.close();
        } catch (IOException ignore) {
        }
        return true;
    }

    public static byte[] getAssetAsByteArray(Context context, String url) {
        InputStream stream = openAsset(context, url);
        if (stream == null)
            return null;
        try {
            return readAll(stream);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }
}
