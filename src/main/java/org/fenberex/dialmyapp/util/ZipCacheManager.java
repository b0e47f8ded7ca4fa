package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.fenberex.dialmyapp.company.WellknownManager;

public class ZipCacheManager extends UrlCacheManager<ZipFile> {

    public static final String ZIP_CACHE_MANAGER_SUBDIR = "zips";
    private WellknownManager wellknownManager;

    public ZipCacheManager(final Context context) {
        super(context, ZIP_CACHE_MANAGER_SUBDIR, "ZipCacheManager");
    }

    @Override
    protected ZipFile createDefault() {
        // A failed fetch or an unreadable archive gives a null ZipFile, so callers must check for
        // null.
        return null;
    }

    @Override
    protected ZipFile createFromInputStream(final InputStream is) {
        // Streams are not supported here; requireFile returning true routes downloads and assets
        // through cache files, which the base turns into ZipFiles with createFromFile.
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean requireFile() {
        return true;
    }

    /**
     * Opening failures are logged and return null, and the base then caches that null as the key's
     * value.
     */
    @Override
    protected ZipFile createFromFile(File file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
        } catch (IOException e) {
            e(e);
        }
        return zipFile;
    }

    public InputStream openResource(String url) {
        InputStream is = null;
        if (url != null && url.startsWith("zip://") ) {
            url = "http://" + url.substring(6);

            final int i = url.indexOf(".zip/");
            if (i != -1) {
                ITypedCallback.Await<ZipFile> typedCallback = new ITypedCallback.Await<>();
                // The fetch may complete now or later; the Await callback holds the ZipFile until
                // the returned stream first reads.
                getData(url.substring(0, i + 4), typedCallback);
                is =  new PendingInputStream(typedCallback, url.substring(i + 5));
            }
        }
        return is;
    }

    public void pingResource(String encoded, final ITypedCallback<InputStream> callback) {
        String url = encoded;
        if (url == null || !url.startsWith("zip://")) {
            callback.onSucceed(null);
            return;
        }

        if (WellknownManager.isWellknownZipUrl(url)) {
            byte[] bytes = wellknownManager.getStream(url);
            if(bytes!=null){
                callback.onSucceed(new ByteArrayInputStream(bytes));
                return;
            }
        }

        url = "http://" + url.substring(6);
        int i = url.indexOf(".zip/");
        if (i == -1) {
            if (!url.endsWith(".zip")) {
                callback.onSucceed(null);
                return;
            }
            else {
                i = url.length() - 4;
            }
        }

        final String finalUrl = url;
        final int zipIndex = i;
        getData(url.substring(0, i + 4),
                callback == ITypedCallback.NOOP ? ITypedCallback.NOOP : new ITypedCallback<ZipFile>() {
            @Override
            public void onSucceed(final ZipFile result) {
                if (result != null) {
                    InputStream is = null;
                    if (!finalUrl.endsWith(".zip")) {
                        // A missing entry or an IOException while opening it gives the caller a
                        // null stream.
                        final ZipEntry entry = result.getEntry(finalUrl.substring(zipIndex + 5));
                        if (entry != null) {
                            try {
                                is = result.getInputStream(entry);
                            } catch (IOException e) {
                                //do nothing
                            }
                        }
                        callback.onSucceed(is);
                    } else {
                        callback.onSucceed(null);
                    }
                } else {
                    callback.onSucceed(null);
                }
            }
        });
    }

    /**
     * Stream returned before the archive is available; it resolves the entry on first read or skip
     * through read.
     */
    private static class PendingInputStream extends InputStream{
        private final ITypedCallback.Await<ZipFile> callback;
        private final String path;
        volatile InputStream under;

        public PendingInputStream(ITypedCallback.Await<ZipFile> callback, String path) {
            this.callback = callback;
            this.path = path;
        }

        @Override
        public int read() throws IOException {
            checkUnder();
            return under.read();
        }

        @Override
        public int read(final byte[] b, final int off, final int len) throws IOException {
            checkUnder();
            return under.read(b, off, len);
        }

        @Override
        public void close() throws IOException {
            // Closes only the entry stream; a close before any read does nothing, and the shared
            // ZipFile stays open.
            final InputStream current = under;
            if (current != null) {
                current.close();
            }
        }

        /**
         * Double-checked with the volatile field so that only one thread waits and opens the
         * entry. Reading the ZipFile under its own lock serializes entry opening between streams
         * that share the cached archive.
         */
        private void checkUnder() throws IOException {
            if(under == null){
                synchronized (this){
                    if(under == null){
                        final ZipFile result = callback.await(null);
                        if (result != null) {
                            synchronized (result){
                                final ZipEntry entry = result.getEntry(path);
                                if (entry != null) {
                                    under = result.getInputStream(entry);
                                }
                            }
                        }
                    }
                    // If there is no archive or no entry, an empty stream is stored, so every read
                    // returns -1 and the lookup is not repeated.
                    if(under == null){
                        under = new DummyInputStream();
                    }
                }
            }
        }

        /**
         * Always-empty stream used when the entry cannot be opened.
         */
        private static class DummyInputStream extends InputStream{
            @Override
            public int read() throws IOException {
                return -1;
            }
        }
    }
}
