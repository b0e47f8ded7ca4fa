/*
 * Splits a cdvfile URI into a filesystem name, the path inside it, and whether that path ends in a
 * slash; parse returns null for any other scheme or for a path without a second slash.
 */
package org.fenberex.dialmyapp.plugins.file;

import android.net.Uri;

/**
 * Immutable class for storing parts of a local Filesystem URL. Can represent
 * any valid cdvfile URL.
 *
 */
public class LocalFilesystemURL {
    public static final String FILESYSTEM_PROTOCOL = "cdvfile";

    public final Uri uri;
    public final String fsName;
    public final String path;
    public final boolean isDirectory;

    private LocalFilesystemURL(Uri uri, String fsName, String path, boolean isDirectory) {
        this.uri = uri;
        this.fsName = fsName;
        this.path = path;
        this.isDirectory = isDirectory;
    }

    public static LocalFilesystemURL parse(Uri uri) {
        if (FILESYSTEM_PROTOCOL.equals(uri.getScheme())) {
            String path = uri.getPath();
            if(path.length() < 1) return null;
            int firstSlashIdx = path.indexOf('/', 1);
            if (firstSlashIdx >= 0) {
                String fsName = path.substring(1, firstSlashIdx);
                path = path.substring(firstSlashIdx);
                boolean isDir = path.charAt(path.length() - 1) == '/';
                return new LocalFilesystemURL(uri, fsName, path, isDir);
            }
        }
        return null;
    }

    public static LocalFilesystemURL parse(String uri) {
        return parse(Uri.parse(uri));
    }

    @Override
    public String toString() {
        return this.uri.toString();
    }
}
