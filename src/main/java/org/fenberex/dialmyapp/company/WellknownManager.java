/*
 * Keeps a local directory of downloaded resource files plus a JSON index that maps each file name
 * to a version, and refreshes both from the server on a daily schedule. configure loads the index,
 * then may start an update. doSend sends a conditional GET, POSTs back the entries that changed or
 * are new, writes each returned Base64 payload into the directory and notifies listeners.
 * getStream serves file bytes to callers and falls back to bundled assets. One read/write lock
 * guards both the resource files and the index file.
 */
package org.fenberex.dialmyapp.company;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.rest.AbstractStringResponseParser;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.CommonHttpResponse;
import org.fenberex.dialmyapp.rest.JsonResponseParser;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.util.StreamUtils;

public class WellknownManager extends ValueReportingSubsystem {

    public static final String CONSTANT_DATA = "wellknown";
    public static final String ZIP_WELLKNOWN_REGEXP = "zip://.*/wellknown_.*";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, so update checks are one day apart.
     */
    private static final Long DEFAULT_UPDATE_PERIOD = 24L * 3600*1000;

    private static final String WELLKNOWN_ETAG_KEY = "WELLKNOWN_ETAG_KEY";
    private static final int HTTP_CODE_NOT_MODIFIED = 304;
    /**
     * Static monitor, so doSend calls are serialized across every instance, not only within one.
     */
    private static Object synchronizeCalls = new Object();
    private final File wellknown;
    private final File wellknownJsonFile;
    /**
     * In-memory index of name to version; getUpdatedItems compares it with the server reply, and
     * it is updated as each file arrives.
     */
    private JSONObject json;
    /**
     * Lets getStream read while no file or index write is in progress.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public WellknownManager(Context application) {
        super(application, "WellknownManager", "<unused url>");

        wellknown = new File(this.application.getConfiguration().getFilesDir(application), "wellknown");

        // Created up front so later file writes and the canonical-path checks in isInsideWellknown
        // have an existing base directory.
        wellknown.mkdirs();

        wellknownJsonFile = new File(wellknown, "wellknown.json");
    }

    @Override
    protected Long getDefaultUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }

    public static boolean isWellknownZipUrl(String url){
        return url.matches(ZIP_WELLKNOWN_REGEXP);
    }

    @Override
    protected void configure() {
        super.configure();
        try {
            // Fallback chain: saved index first, then the bundled asset, then an empty object.
            json = new JSONObject(StreamUtils.getStreamContents(new FileInputStream(wellknownJsonFile)));
        } catch (Exception ee) {
            try{
             // Only the asset's "resources" object is kept; saving it means the next start reads
             // it from disk instead.
             json = new JSONObject(StreamUtils.getStreamContents(application.getAssets().open("platform/wellknown.json"))).getJSONObject("resources");
             writeContentToWellknownJson(json);
            } catch (Exception ex) {
                // With an empty index, getUpdatedItems treats every server key as new.
                json = new JSONObject();
                try {
                    writeContentToWellknownJson(json);
                } catch (IOException e) {
                }
            }
        }

        // At startup an update is attempted only once the period has elapsed.
        if (updatePeriodPassed()) {
            trySendUpdate(false);
        }
    }

    @Override
    protected boolean doSend(Object wantToSend) throws Exception {
        synchronized (synchronizeCalls) {
            // Checked again inside the monitor, because another caller may have finished an update
            // while this one was waiting.
            if (!updatePeriodPassed()) {
                return false;
            }

            i("Request update");
            scheduleNextUpdate("wellknown", System.currentTimeMillis());
            AbstractStringResponseParser<JSONObject> jsonParser = new JsonResponseParser();
            CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.GET, "/wellknown/update", jsonParser, true);
            //if it has has previous etag in preferences, let's set it to this request header
            String etag = application.getPreferences().getString(WELLKNOWN_ETAG_KEY);
            i("etag in preferences=" + etag);
            if (etag != null) {
                // With a stored ETag the server can answer 304, and the method then returns false
                // without touching any files.
                request.addHeader("If-None-Match", etag);
            }
            CommonHttpResponse getResponse = request.getSyncResponse();
            String eTag = null;
            if (getResponse.response.getFirstHeader("ETag") != null) {
                eTag = getResponse.response.getFirstHeader("ETag");
            }
            i("responsecode for GET wellknown/update=" + getResponse.getResponseCode());
            //if not modified, don't do anything, just return;
            if (getResponse.getResponseCode() == HTTP_CODE_NOT_MODIFIED){
                return false;
            }
            if(getResponse==null){
                return false;
            }
            JSONObject response = null;
            try {
                response = jsonParser.parseResponseText(getResponse);
            } catch (JSONException e) {
                GAManager.sendErrorStatic(application, "json_parse_error", e.getMessage()+" "+request.getUri());
            } catch (NullPointerException npe){
                GAManager.sendErrorStatic(application, "json_parse_error", npe.getMessage()+" "+request.getUri());
            }
            if (response == null) {
                return false;
            }
            // Builds the POST body: changed keys carry the locally held version, and new keys
            // carry an empty string.
            JSONObject responseJSON = getUpdatedItems(response);
            i("responseJSON="+response);
            AbstractStringResponseParser<JSONObject> updateParser = new JsonResponseParser();
            request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, "/wellknown/update?exactly-as=true", updateParser ,true);
            request.setBody(responseJSON.toString());
            request.setMaxRetries(CommonHttpRequest.MAX_RETRIES);

            JSONObject result = request.runSyncTask();
            if (result == null) {
                return false;
            }

            i("Got files update: " + result.length() + " eTag=" + eTag);

            boolean needRetry = false;
            for (Iterator<String> i = result.keys(); i.hasNext();) {
                String zipPlusVersion = i.next();
                // Keys have the form name@version, for example "img/a.png@3", which gives zip
                // "img/a.png" and version "3". A key with no '@' makes substring(0, -1) throw, and
                // the catch below marks a retry.
                int idx = zipPlusVersion.indexOf('@');
                String version = zipPlusVersion.substring(idx + 1);
                String zip = zipPlusVersion.substring(0, idx);
                i("Got file update: " + zip);
                try {
                    File file = new File(wellknown, zip).getAbsoluteFile();
                    // Rejects names such as "../x" that resolve outside the directory; a skipped
                    // entry does not set needRetry.
                    if (!isInsideWellknown(file)) {
                        i("Skipped file update: " + zip);
                        continue;
                    }
                     // The write lock is held across decoding, writing and the index update, so
                     // getStream never reads a half-written file.
                     lock.writeLock().lock();
                    try {
                        byte [] contents = Base64.decode(result.getString(zipPlusVersion), Base64.DEFAULT);

                        if (file.exists() && file.isDirectory()) {
                            file.delete();
                        }

                        file.getParentFile().mkdirs();

                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            IOUtils.copy(new ByteArrayInputStream(contents), out);
                        } finally {
                            out.close();
                        }
                        json.put(zip, version);
                    } finally {
                        lock.writeLock().unlock();
                    }



                    // Listeners run after the write lock is released; any listener that returns
                    // true marks the whole update for retry.
                    needRetry |= notifyAllListeners(file, zip, version);
                } catch (Exception e) {
                    e(e);
                    needRetry = true;
                }
            }
            //no update? no etag?
            if (!needRetry && (result.length() > 0 || !TextUtils.isEmpty(eTag))) {
                writeContentToWellknownJson(response);
                i("wellknown store eTag="+eTag);
                 restClient.application.getPreferences().putString(WELLKNOWN_ETAG_KEY, eTag);
            }
            // True only when no entry failed or asked for a retry; every early exit above returns
            // false.
            return !needRetry;
        }
    }

    /**
     * Example: local {"a":"1"} and response {"a":"2","b":"1"} give {"a":"1","b":""}; keys whose
     * values are equal are left out.
     */
    private JSONObject getUpdatedItems(JSONObject response) {
        JSONObject responseJSON = new JSONObject();
        for(Iterator<String> iter = response.keys(); iter.hasNext();) {
            try {
                String key = iter.next();
                if (json.has(key)) {
                    if (!json.get(key).equals(response.get(key))) {
                        i("Updated item in wellkonwn="+key+":"+response.get(key));
                        responseJSON.put(key, json.get(key));
                    }
                }else{
                    i("New item in wellkonwn="+key+":"+response.get(key));
                    responseJSON.put(key,"");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return responseJSON;
    }

    @Override
    protected Object wantToSend() {
        // A client out of scope only reschedules and sends nothing.
        if (!ConfigurationDataManager.isClientInScope(application)) {
            scheduleNextUpdate(); 
            return null;
        }
        return wantToSend(CONSTANT_DATA);
    }


    public byte[] getStream(String zip) {
        byte [] result = null;
        i("Get stream: " + zip);
        String fileName;

        if(isWellknownZipUrl(zip)){
            int idx = zip.indexOf(".zip");
            fileName =  zip.substring(idx + 4);
        } else if (isWellknownHttpUrl(zip)){
            fileName = zip.replaceFirst("http://.*/assets", "");
        } else {
            return result;
        }

        // The leading "/" is still treated as a child of the wellknown directory, and the
        // containment check below rejects any escape.
        File file = new File(wellknown, fileName);
        if (!isInsideWellknown(file)) {
            return result;
        }

        lock.readLock().lock();
        try {
            if (file.exists()) {
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    FileInputStream is = new FileInputStream(file);
                    try {
                        IOUtils.copy(is, os);
                    } finally {
                        is.close();
                    }

                    result = os.toByteArray();
                } catch (Exception e) {
                    // On a read error the result stays null.
                    e(e);
                }
            } else {
                // If nothing has been downloaded, the bundled asset at the same relative path is
                // returned, using a URL in the http form this class accepts.
                result = StreamUtils.getAssetAsByteArray(this.application, "http://anyhost/assets" + fileName);
            }
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    public static boolean isWellknownHttpUrl(String zip){
        return zip.matches("http://.*/assets.*");
    }

    public static abstract class WellknownListener {
        /**
         * Returning true asks doSend to report failure, so the update is retried later.
         */
        public abstract boolean onFileUpdated(File filename, String zip, String version);
    }

    /**
     * Synchronized so listeners can be added or removed from other threads; notifyAllListeners
     * iterates over a copy.
     */
    final private Collection<WellknownListener> listeners = Collections.synchronizedCollection(new ArrayList<WellknownListener>());

    private boolean notifyAllListeners(File file, String zip, String version){
        boolean needRetry = false;
        for(WellknownListener l : new ArrayList<WellknownListener>(listeners)){
            needRetry |= l.onFileUpdated(file, zip, version);
        }
        return needRetry;
    }

    public void addListener(WellknownListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WellknownListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes the write lock so that index writes are serialized with resource file writes.
     */
    private void writeContentToWellknownJson(JSONObject json) throws IOException {
        lock.writeLock().lock();
        try {
            writeJsonContent(wellknownJsonFile, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isInsideWellknown(File file) {
        try {
            // The trailing separator stops a sibling such as ".../wellknown2" from passing the
            // prefix test; canonical paths resolve ".." and symbolic links, and an IOException
            // rejects the file.
            String base = wellknown.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void writeJsonContent(File file, JSONObject jsonObject) throws IOException {
        // Truncates and overwrites the file with the object's compact JSON text.
        FileOutputStream out = new FileOutputStream(file);
        try {
            IOUtils.copy(new StringReader(jsonObject.toString()), out);
        } finally {
            out.close();
        }
    }

}
