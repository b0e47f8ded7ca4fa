/*
 * Keeps a Guava Bloom filter of normalized phone strings together with its version, and a
 * phone-to-profile map read from the same gzipped, Java-serialized data. configure loads the saved
 * copy on a background thread, then marks the manager configured and either notifies listeners or
 * asks for a fresh copy. requestBloomer records the version wanted, and the wantToSend and doSend
 * hooks download, validate, save and swap in newer data. The filter and version are changed only
 * under this object's monitor, and listener callbacks are handed to execute after each successful
 * download.
 */
package org.fenberex.dialmyapp.company;

import android.content.Context;
import android.content.Intent;

import com.google.common.hash.BloomFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.app.ReportingSubsystem;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;

public class BloomerManager extends ReportingSubsystem {

    /**
     * The copy buffer is 64 * 1024 = 65536 bytes.
     */
    private static final int OUTPUT_CHUNK_NUMBER = 64;
    private static final int OUTPUT_CHUNK_SIZE = 1024;
    public static final String BLOOMER_BLOOM = "bloomer.bloom";

    private BloomFilter<String> bloomFilter;
    /**
     * -1 means no filter has been adopted yet; it is only raised when a parsed stream carries a
     * strictly greater version.
     */
    private volatile long bloomerVersion = -1;
    /**
     * -1 is passed after a failed local load to request data without any version comparison.
     */
    private volatile long requestedVersion = -1;

    private RESTClient restClient;
    private WellknownManager wellknownManager;

    /**
     * Set true after the first local load attempt, whether it succeeded or not; until then
     * onReceive and requestBloomer do nothing.
     */
    private volatile boolean configured = false;
    private final Collection<BloomerUpdateListener> listeners =
            Collections.synchronizedCollection(new ArrayList<BloomerUpdateListener>());

    public BloomerManager(Context app) {
        super(app, "BloomerManager", "/phone.bloom?bloom");
    }

    @Override
    protected void configure() {
        super.configure();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Both branches set configured before acting, because requestBloomer returns early
                // while it is false.
                if (loadBloomer()) {
                    configured = true;
                    notifyAllListeners();
                } else {
                    configured = true;
                    i("not loaded");
                    // -1 skips the version checks in requestBloomer, so a download is attempted
                    // even with no saved file.
                    requestBloomer(-1);
                }
            }
        }).start();

    }

    @Override
    public void onReceive(ReceivingManager app, AppReceiver appReceiver, Intent intent) {
        if (configured) {
            super.onReceive(app, appReceiver, intent);
        }
    }

    private void notifyAllListeners() {
        // A synchronizedCollection must be locked by hand while iterating, or a concurrent add or
        // remove could break the loop.
        synchronized (listeners) {
            for (final BloomerUpdateListener listener : listeners) {
                notifyListener(listener);
            }
        }
    }

    public interface BloomerUpdateListener {
        void onBloomerUpdate();
    }

    public boolean isBloomNull() {
        return bloomFilter == null;
    }

    public void addListener(BloomerUpdateListener listener) {
        listeners.add(listener);
        // A listener added after a filter is loaded is notified at once, so it does not wait for
        // the next update.
        if (bloomFilter != null) {
            notifyListener(listener);
        }
    }

    public void removeListener(BloomerUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns false when no filter is loaded, so an unknown state is treated as "might contain".
     * Bloom filters give no false negatives, so true means the string is certainly absent.
     */
    public synchronized boolean bloomerMightNotContain(String normalized) {
        return bloomFilter != null && !bloomFilter.mightContain(normalized);
    }

    private boolean loadBloomer() {
        try {
            File file = new File(application.getFilesDir(), BLOOMER_BLOOM);
            if (file.exists()) {
                // The file stream is closed by the finally block of the overload it is passed to.
                return loadBloomer(new FileInputStream(file));
            }
        } catch (IOException e) {

        }
        // Reached when the file is missing or opening it throws.
        return false;
    }

    private HashMap<String, String> phoneToProfile = new HashMap<String, String>();

    /**
     * Expects gzip around Java serialization: a BloomFilter, a long version, then an optional int
     * count followed by that many UTF key and value pairs. Returns true once the filter and
     * version are read, even if the version is not new enough to adopt.
     */
    private boolean loadBloomer(InputStream inputStream) {
        GZIPInputStream gzipped = null;
        ObjectInputStream objectInputStream = null;
        try {
            gzipped = new GZIPInputStream(inputStream);
            objectInputStream = new ObjectInputStream(gzipped);

            BloomFilter<String> fromStream = (BloomFilter<String>) objectInputStream.readObject();
            long newVersion = objectInputStream.readLong();
            // If the stream ends after the version, or the map section is malformed, the map stays
            // partly filled and the load still succeeds.
            try {
                phoneToProfile.clear();
                int len = objectInputStream.readInt();
                // For example, a count of 2 reads four UTF strings: key, value, key, value.
                for (int i = 0; i != len; i++) {
                    phoneToProfile.put(
                            objectInputStream.readUTF(),
                            objectInputStream.readUTF()
                    );
                }
            } catch (Exception e) {
                //silently ignore
            }
            objectInputStream.close();

            gzipped.close();
            inputStream.close();

            // Only a strictly newer version replaces the filter. With version 7 held, a stream
            // also at 7 is parsed and reported as success, but the old filter stays.
            synchronized (this) {
                if (newVersion > bloomerVersion) {
                    bloomerVersion = newVersion;
                    bloomFilter = fromStream;
                }
            }

            return true;
        } catch (IOException e) {
            e(e);
        } catch (ClassNotFoundException e) {
            e(e);
        } catch (ClassCastException e) {
            e(e);
        } catch (Throwable e) {
           e(e);
        } finally {
            // These run after the explicit closes as well, and also on every failure path.
            IOUtils.closeQuietly(objectInputStream);
            IOUtils.closeQuietly(gzipped);
            IOUtils.closeQuietly(inputStream);
        }
        return false;
    }

    private void notifyListener(final BloomerUpdateListener listener) {
        this.execute(new Runnable() {
            @Override
            public void run() {
                listener.onBloomerUpdate();
            }
        });
    }

    public void requestBloomer(long remoteBloomer) {
        // Requests arriving before the startup load finishes are dropped; the startup thread makes
        // its own request if needed.
        if (!configured) {
            return;
        }

        synchronized (this) {
            // Skips a version that is already requested or already held. With 5 held and -1
            // requested, remote 5 is skipped, while remote 6 passes both tests and is recorded. A
            // held version of 0 never counts as held.
            if (remoteBloomer != -1 && (
                    requestedVersion >= remoteBloomer ||
                    bloomerVersion > 0 && bloomerVersion >= remoteBloomer)) {
                i("No need to update bloomer to " + remoteBloomer);
                return;
            }
            requestedVersion = remoteBloomer;
        }
        tryReport();
    }

    @Override
    protected boolean doSend(Object wantToSend) throws IOException {
        // The value comes from wantToSend, so it is the boxed requestedVersion.
        long bloomerToSend = (Long)wantToSend;

        i("Requesting update of bloomer to " + bloomerToSend);
        // Checked again because a newer copy may have loaded after the request was recorded; true
        // reports the send as done without downloading.
        if (bloomerVersion > 0 && bloomerVersion >= bloomerToSend) {
            i("No need to update bloomer to version " + bloomerToSend + " as current version is " + bloomerVersion);
            return true;
        }

        ByteArrayInputStream bloomer = restClient.downloadUrlAsStream(url, true);
        if (bloomer == null) {
            i("Failed to download bloomer update");
            return false;
        }

        // On a ByteArrayInputStream, mark ignores its limit and records position 0, so reset
        // rewinds to the start. Closing this stream type has no effect.
        bloomer.mark(0);
        // The download is parsed before the file is overwritten, so data that fails to parse never
        // replaces the saved copy.
        if (!loadBloomer(bloomer)) {
            i("Failed to read loaded bloomer");
            return false;
        }

        bloomer.reset();

        File file = new File(application.getFilesDir(), BLOOMER_BLOOM);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] chunk = new byte[OUTPUT_CHUNK_NUMBER * OUTPUT_CHUNK_SIZE];
            int bytesRead;
            // read returns -1 at end of stream; each pass writes up to 65536 bytes.
            do {
                bytesRead = bloomer.read(chunk, 0, chunk.length);
                if (bytesRead > 0) {
                    outputStream.write(chunk, 0, bytesRead);
                }
            } while (bytesRead >= 0);
            outputStream.close();
            i("Updated bloomer successfully saved: " + bloomerToSend);
        } catch (IOException e) {
            // A failed save is only logged; the method still notifies listeners and returns true,
            // because the in-memory filter is already updated.
            e(e);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

        notifyAllListeners();
        return true;

    }

    @Override
    protected Object wantToSend() {
        // Returns null when the client is out of scope, or when a version is held and the
        // requested one is not newer. Otherwise it returns requestedVersion, e.g. -1 when nothing
        // is loaded yet.
        return !ConfigurationDataManager.isClientInScope(application) || bloomerVersion != -1 && requestedVersion <= bloomerVersion ? null : requestedVersion;
    }

}
