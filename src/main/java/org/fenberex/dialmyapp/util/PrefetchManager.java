package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches the files a company's menu needs (logos, pages), so the menu opens at once. "zip://"
 * urls name a file in a zip bundle: the bundle goes to the ZipCacheManager.
 */
public class PrefetchManager extends UrlCacheManager<InputStream> {
    public static final String PREFETCH_SUBDIR = "prefetch";

    private ZipCacheManager zipCacheManager;

    public PrefetchManager(Context context) {
        super(context, PREFETCH_SUBDIR, "PrefetchManager");
    }

    @Override
    protected InputStream createDefault() {
        return null;
    }

    @Override
    protected InputStream createFromInputStream(InputStream is) {
        try {
            return new ByteArrayInputStream(StreamUtils.readAll(is));
        } catch (java.io.IOException e) {
            e(e);
            return null;
        } finally {
            try {
                is.close();
            } catch (java.io.IOException ignore) {
            }
        }
    }

    /**
     * Fetches all the urls into the caches, then calls whenDone (also when some fail).
     */
    public void prefetchAll(Collection<String> urls, final ITypedCallback<Void> whenDone) {
        final AtomicInteger pending = new AtomicInteger(urls.size() + 1);
        final Runnable one = new Runnable() {
            @Override
            public void run() {
                if (pending.decrementAndGet() == 0)
                    whenDone.onSucceed(null);
            }
        };
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                one.run();
            } else if (url.startsWith("zip://")) {
                final String http = "http://" + url.substring(6);
                final int zip = http.indexOf(".zip");
                if (zip == -1) {
                    one.run();
                } else {
                    zipCacheManager.getData(http.substring(0, zip + 4), new ITypedCallback<java.util.zip.ZipFile>() {
                        @Override
                        public void onSucceed(java.util.zip.ZipFile result) {
                            one.run();
                        }
                    });
                }
            } else {
                getData(url, new ITypedCallback<InputStream>() {
                    @Override
                    public void onSucceed(InputStream result) {
                        one.run();
                    }
                });
            }
        }
        one.run();
    }
}
