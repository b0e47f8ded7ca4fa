/*
 * Resolves a URL to a value of type T through a concurrent map keyed by an encoded form of the
 * URL. Each key maps to a state: a Wrapper holding a built value, FILE for bytes on disk not yet
 * loaded, NONE after a failed fetch, or a List of callbacks waiting on a fetch in flight. getData
 * loops over these states and uses the map's atomic putIfAbsent and replace, so only the caller
 * that wins a transition starts a fetch while the others re-read and retry. A fetch first asks the
 * well-known manager for bytes and otherwise downloads in the background, keeping the URL in
 * shared preferences until the download succeeds. putResult swaps the waiting list for the final
 * state and calls every waiting callback; subclasses build T from a stream or a file and may
 * require a file on disk.
 */
package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.rest.RESTClient;

public abstract class UrlCacheManager<T> extends Subsystem {

    /**
     * Keeps only the low eight bits when a signed digest byte is widened to int, so toHexString
     * sees 0..255 rather than a negative value.
     */
    private static final int MASK = 0xFF;
    /**
     * Base64 keys longer than this are replaced by their MD5 hex digest; keys double as file names
     * inside the cache directory.
     */
    private static final int DEFAULT_MAX_ENCODED_LENGTH = 254;

    /**
     * State marker for a key whose fetch produced no result; lookups answer with createDefault().
     */
    public static final String NONE = "NONE";
    /**
     * State marker for a key whose bytes sit in a cache file that has not been turned into a T
     * yet.
     */
    public static final String FILE = "FILE";
    /**
     * Per-key state; a missing key means nothing is known yet, and transitions go through
     * putIfAbsent and replace so that concurrent callers cannot both win one.
     */
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private final File directory;
    private final SharedPreferences prefs;
    private RESTClient restClient;
    private WellknownManager wellknownManager;

    public UrlCacheManager(Context context, String urlCacheSubdir, String name) {
        super(context, name);
        // One private preferences file per manager name; it holds the "pending" set of downloads
        // not yet finished.
        prefs = context.getSharedPreferences("UrlCacheManager_" + name, Context.MODE_PRIVATE);
        directory = new File(application.getCacheDir(), urlCacheSubdir);
        directory.mkdirs();
        // Every plain file already in the directory is registered as FILE, so it is read lazily on
        // first request instead of being downloaded again.
        load();
    }

    protected abstract T createDefault();

    protected abstract T createFromInputStream(InputStream is);

    /**
     * Default file path: opens a stream for createFromInputStream, and returns null if the file
     * has vanished.
     */
    protected T createFromFile(File file) {
        try {
            return createFromInputStream(new FileInputStream(file));
        } catch (FileNotFoundException fnf) {
            e(fnf);
        }
        return null;
    }

    private void load() {
        final File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(final File pathname) {
                return !pathname.isDirectory();
            }
        });
        if (files != null) {
            for (final File file : files) {
                cache.put(file.getName(), FILE);
            }
        }
    }

    /**
     * A null URL answers at once with null, not with createDefault(), and touches no cache state.
     */
    public void getData(final String url, final ITypedCallback<T> callback) {
        if (url == null) {
            callback.onSucceed(null);
        } else {
            String encoded = getEncoded(url);
            getData(url, encoded, callback);
        }
    }

    /**
     * Each pass reads the current state and runs the matching handler; a handler returns false
     * only when its compare-and-swap lost to another thread, and the loop then re-reads the new
     * state.
     */
    private void getData(final String url, final String encoded, ITypedCallback<T> callback) {
        i("getData url=" + url + " encoded = " + encoded);
        while (true) {
            final Object current = cache.get(encoded);
            if (current instanceof Wrapper) {
                callback.onSucceed(((Wrapper<T>) current).ref);
                return;
            } else if (FILE.equals(current)) {
                if (tryReadFile(url, encoded, callback)) return;
                //else retry
            } else if (NONE.equals(current)) {
                callback.onSucceed(createDefault());
                return;
            } else if (current instanceof List) {
                if (tryAddPending(encoded, current, callback)) return;
                //else retry
            } else /*null*/ {
                if (tryAddFirst(url, encoded, callback)) return;
                //else retry
            }
        }
    }

    /**
     * Example: a 190-byte URL encodes to ceil(190*4/3) = 254 characters and is kept, while a
     * 200-byte URL gives 267 characters and is hashed.
     */
    public static String getEncoded(String url) {
        String encoded;
        try {
            encoded = Base64.encodeToString(url.getBytes("UTF-8"), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            if (encoded.length() > DEFAULT_MAX_ENCODED_LENGTH) {
                encoded = md5(encoded);
            }
        } catch (UnsupportedEncodingException uee) {
            // If UTF-8 cannot be used, the raw URL itself becomes the key.
            encoded = url;
        }
        return encoded;
    }

    private static String md5(String string) {
        String ret;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());

            // Appends each digest byte as Integer.toHexString of its unsigned value, so the key is
            // built from the 16 digest bytes in order.
            StringBuffer sb = new StringBuffer();
            byte[] messageDigest = md.digest();
            for (byte aMessageDigest : messageDigest) {
                sb.append(Integer.toHexString(MASK & aMessageDigest));
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * Synchronous lookup that never starts a fetch; an unknown key or NONE yields createDefault(),
     * and a key with waiters pending yields null.
     */
    public T getIfCached(String url) {
        T ret = null;
        if (url != null) {
            String encoded = getEncoded(url);
            final Object current = cache.get(encoded);

            if (current instanceof Wrapper) {
                ret = ((Wrapper<T>) current).ref;
            } else if (FILE.equals(current)) {
                // The file is parsed on every call here, and the state is left as FILE rather than
                // being replaced by a Wrapper.
                final File file = new File(directory, encoded);
                if (file.exists() && !file.isDirectory()) {
                    try {
                        ret = createFromFile(file);
                    } catch (Exception ex) {
                        e(ex);
                    }
                }
            } else if (current == null || NONE.equals(current)) {
                ret = createDefault();
            }
        }
        return ret;
    }

    /**
     * Returns false only when the FILE-to-pending swap loses a race; every other outcome delivers
     * the callback or queues it behind a new fetch.
     */
    private boolean tryReadFile(final String url, final String encoded, final ITypedCallback<T> callback) {
        final File file = new File(directory, encoded);
        Object result = null;
        if (file.exists() && !file.isDirectory()) {
            result = file;
        }
        if (result == null) {
            //an attempt to read from assets
            result = StreamUtils.openAsset(application, url);
            // A subclass that needs a file gets the asset copied into the cache directory; toFile
            // returns null if that copy fails, which falls through to a download.
            if (requireFile()) {
                result = toFile(result, encoded);
            }
        }
        if (result != null) {
            T res;
            if (result instanceof InputStream) {
                res = createFromInputStream((InputStream) result);
            } else {
                res = createFromFile((File) result);
            }
            // A T that is itself a stream is passed to the callback and then closed, so the
            // callback must use it before returning; the key stays FILE so the next request opens
            // the file again.
            if(res instanceof InputStream){
                callback.onSucceed(res);
                try {
                    ((InputStream) res).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }else {
                // Replaces the state only if it is still FILE, so a state set by another thread
                // meanwhile is not overwritten.
                cache.replace(encoded, FILE, new Wrapper<>(res));
                callback.onSucceed(res);
            }
        } else {
            //file not yet downloaded
            final ArrayList<ITypedCallback<T>> list = new ArrayList<>();
            list.add(callback);
            // Only the thread that turns FILE into a waiting list starts the fetch; a later caller
            // sees the list and joins it.
            if (cache.replace(encoded, FILE, list)) {
                request(url, encoded);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Called when the key is absent; installing a one-element waiting list makes this caller the
     * only one to fetch.
     */
    private boolean tryAddFirst(final String url, final String encoded, final ITypedCallback<T> callback) {
        final ArrayList<ITypedCallback<T>> list = new ArrayList<>();
        list.add(callback);
        if (cache.putIfAbsent(encoded, list) == null) {
            request(url, encoded);
            return true;
        }
        return false;
    }

    private void request(String url, String encoded) {
        // Well-known bytes are handled synchronously on the calling thread, and putResult then
        // answers the waiting list at once.
        byte[] fastRet = wellknownManager.getStream(url);
        if(fastRet!=null){
            Object res = requireFile() ?  toFile(fastRet, encoded) : fastRet;
            // If toFile fails and returns null, the waiters get createDefault() and putResult
            // stores NONE.
            T resultModel = res != null ? createFromResult(res) : createDefault();
            putResult(encoded, res, resultModel);
        } else {
            if (url.equals("htt")) {
                StringWriter str = new StringWriter();
                PrintWriter printer = new PrintWriter(str);
                new Throwable().printStackTrace(printer);
                printer.close();
                e(str.toString());
            }
            download(url, encoded);
        }
    }

    private T createFromResult(Object result) {
        // A fetched result is either a cache File or a raw byte array; byte arrays are wrapped in
        // a stream.
        return (result instanceof File) ? createFromFile((File) result) : createFromInputStream(new ByteArrayInputStream((byte[]) result));
    }

    private void putResult(String encoded, Object result, T resultModel) {
        // put returns the previous state, which here is the waiting list installed before the
        // fetch. The new state is NONE without a result, FILE when the model is a stream that
        // cannot be cached, and a Wrapper otherwise.
        final List<ITypedCallback<T>> iTypedCallbacks = (List<ITypedCallback<T>>) cache.put(encoded, (result == null ? NONE : resultModel instanceof InputStream ? FILE : new Wrapper<>(resultModel)));
        for (final ITypedCallback<T> tITypedCallback : iTypedCallbacks) {
            // Each waiter gets the shared model, or its own createDefault() value when the fetch
            // failed.
            if (result != null) {
                tITypedCallback.onSucceed(resultModel);
            } else {
                tITypedCallback.onSucceed(createDefault());
            }
        }
    }

    private void download(final String url, final String encoded) {
        // The set returned by getStringSet must not be changed, so it is copied, extended with an
        // "encoded@url" entry and written back under the prefs lock.
        synchronized (prefs) {
            Set<String>
                    urls = prefs.getStringSet("pending", Collections.<String>emptySet());
            Set<String> newurls = new HashSet<>();
            newurls.addAll(urls);
            newurls.add(encoded + "@" + url);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putStringSet("pending", newurls);
            // commit writes synchronously, so the pending entry is stored before the download task
            // is queued.
            edit.commit();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                i("Downloading " + url);
                byte[] bytes = restClient.downloadUrlAsByteArray(url);
                Object result = null;
                if (bytes != null) {
                    result = toFile(bytes, encoded);
                } else {
                    e("Download failed: " + url);
                }
                if (result != null) {
                    // The pending entry is removed only after the bytes are saved; a failed
                    // download stays listed.
                    synchronized (prefs) {
                        Set<String> urls = prefs.getStringSet("pending", Collections.<String>emptySet());
                        Set<String> newurls = new HashSet<>();
                        newurls.addAll(urls);
                        newurls.remove(encoded + "@" + url);
                        final SharedPreferences.Editor edit = prefs.edit();
                        edit.putStringSet("pending", newurls);
                        edit.commit();
                    }
                }
                // A failed download still runs putResult, so the waiters are released with
                // createDefault() and the key becomes NONE.
                final T resultModel = result != null ? createFromResult(result) : createDefault();
                putResult(encoded, result, resultModel);
            }
        });
    }

    /**
     * Synchronized on the manager so that two writes to the same cache file cannot interleave. An
     * existing file is returned untouched, without writing.
     */
    private synchronized File  toFile(Object is, final String encoded){
        File ret;
        ret = new File(directory, encoded);
        if (!ret.exists()) {
            FileOutputStream os = null;
            boolean fail = false;
            try {
                os = new FileOutputStream(ret);
                i("Saving " + ret);
                if (is instanceof byte[]) {
                    os.write((byte[]) is);
                } else {
                    // Copies in 128 KiB chunks; a read of 0 bytes just loops, and -1 ends the
                    // copy, after which the source stream is closed.
                    final byte[] buffer = new byte[128 * 1024];
                    try {
                        while (true) {
                            int sz = ((InputStream) is).read(buffer, 0, buffer.length);
                            if (sz > 0) {
                                os.write(buffer, 0, sz);
                            }
                            if (sz < 0)
                                break;
                        }
                    } finally {
                        try {
                            ((InputStream) is).close();
                        } catch (IOException ignored) {
                        }
                    }

                }

            } catch (IOException e) {
                //should remove the asset file if fail
                i("Error adding file to cache " + e.getMessage() + "   The encoded=" + encoded);
                fail = true;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {

                    }
                }
                // On an IOException the partly written file is deleted and null is returned, so
                // callers fall back to a default or a download.
                if (fail) {
                    ret.delete();
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * By default results stay as byte arrays in memory; subclasses override this to force them
     * through a cache file.
     */
    protected boolean requireFile(){
        return false;
    }

    /**
     * Builds a new list instead of changing the one in the map, so putResult never iterates a list
     * that is being appended to; replace fails if the state changed since it was read.
     */
    private boolean tryAddPending(String encoded, Object current, ITypedCallback<T> callback) {
        final ArrayList<ITypedCallback<T>> list = new ArrayList<>();
        if (current != null) {
            list.addAll((List<ITypedCallback<T>>) current);
        }
        list.add(callback);
        return cache.replace(encoded, current, list);
    }

    @Override
    public void destroy() {
        // Drops every state and deletes every file in the directory; the pending set in
        // preferences is left as it is.
        cache.clear();

        final File[] files = directory.listFiles();
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Lets a null T be cached as a real value, distinct from a missing key and from the marker
     * strings and waiting lists.
     */
    private static class Wrapper<T> {
        final T ref;

        private Wrapper(T ref) {
            this.ref = ref;
        }
    }
}
