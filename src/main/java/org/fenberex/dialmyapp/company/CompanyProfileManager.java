/*
 * Keeps the app's set of company profiles and phone numbers. It hands storage and lookup to a
 * shared CompanyProfileManagerState and adds loading, importing and change notification around it.
 * On configure it loads the saved address book and merges the bundled predefined profiles when
 * nothing was loaded or they are newer. On first launch it also searches storage in the background
 * for an importable profiles file, whose entries can become shortcuts. On startup it schedules a
 * state update through the on-air manager, and "update" messages queue only the profiles that need
 * fetching. Per-profile JSON lives in files named from the profile, read through an LRU cache; one
 * Sync and any number of Listeners hear about changes.
 */
package org.fenberex.dialmyapp.company;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoverableSubsystem;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.app.OnAirManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.PrefetchManager;
import org.fenberex.dialmyapp.util.SizedJSONObject;
import org.fenberex.dialmyapp.util.StreamUtils;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

@TargetApi(12)
public class CompanyProfileManager extends DiscoverableSubsystem {
    /**
     * Strings sent through application.debugBroadcast to mark loading milestones.
     */
    public static final String ADDRESS_BOOK_LOADED = "ADDRESS BOOK LOADED";
    public static final String PREDEFINED_LOADED = "PREDEFINED LOADED";
    public static final String PREDEFINED_NOT_LOADED = "PREDEFINED NOT LOADED";
    public static final String USE_DRAFT_PROFILES = "USE_DRAFT_PROFILES";

    protected RESTClient restClient;
    protected PrefetchManager prefetchManager;
    public BloomerManager bloomerManager;

    private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Shared with the rest of the manager: every lookup, update and save goes through this one
     * state object, which gets a back reference to this manager.
     */
    protected final CompanyProfileManagerState state = new CompanyProfileManagerState(this);
    /**
     * Field initializers run after the superclass constructor, so application must already be set
     * by then.
     */
    private final PreferencesHolder userPrefs = new PreferencesHolder(application.getSharedPreferences("UserDataManager", Context.MODE_PRIVATE));

    private OnAirManager onAirManager;

    /**
     * Exact file name searched for, recursively, under each scanned root directory.
     */
    private static final String EXTERNALLY_SUPPLIED_PREDEFINED_FILE = "dma.external.predefined.json";

    public CompanyProfileManager(Context context) {
        super(context, "CompanyProfileManager");
    }

    @Override
    protected void configure() {
        super.configure();

        // Order matters here: the saved address book is loaded first, and whether it loaded
        // decides if the bundled predefined data may overwrite it.
        File file = getAddressBookFile(application);
        String streamContents =StreamUtils.getStreamContents(file);
        i("address_book found=" + streamContents);
        boolean loaded = false;
        if(streamContents != null) {
            loaded = state.load(streamContents);
        }

        // If the file was missing or state.load failed, loaded stays false and the predefined data
        // is applied unconditionally.
        updateFromPredefined(loaded);

        application.debugBroadcast(ADDRESS_BOOK_LOADED);

        // The external search runs only on first launch, under external storage and then "/mnt",
        // and finishes asynchronously after configure returns.
        if (isFirstLaunch()) {
            updateFromExternallySuppliedPredefined(Environment.getExternalStorageDirectory().getPath(), "/mnt");
        }
    }

    /**
     * In seconds; used by onStartup to hold back the first server update on first launch.
     */
    private static final int FIRST_LAUNCH_UPDATE_DELAY = 60;

    private void updateFromExternallySuppliedPredefined(final String... paths ) {
        // Runs on a background executor because listFiles walks whole directory trees. Roots are
        // tried in order, the first matching file in a root is used, and a successful import stops
        // the search. Any exception, including the RuntimeException from malformed JSON in
        // importProfiles, is logged and the next root is tried.
        execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    try {
                        Collection<File> files = FileUtils.listFiles(new File(path),
                                new NameFileFilter(EXTERNALLY_SUPPLIED_PREDEFINED_FILE), TrueFileFilter.TRUE);

                        if (!files.isEmpty()) {
                            File f = files.iterator().next();

                            if (importProfiles(f)) {
                                // Toasts must be shown on the UI thread, hence the hop back from
                                // the executor.
                                application.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(application, "Found DialMyApp profiles and imported successfully.", Toast.LENGTH_LONG).show();
                                    }
                                });
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e(e);
                    }
                }
            }
        });
    }

    /**
     * Returns false if the file is missing or empty, or if state.load reports failure. The text is
     * parsed once here so that shortcut creation can later read the "profiles" array. Malformed
     * JSON is rethrown unchecked rather than returning false. Shortcuts are created only in the
     * success callback, and their icon paths are resolved against the imported file's own
     * directory.
     */
    public boolean importProfiles(final File file) {
        boolean ok = false;
        String streamContents="";

        if(file.exists()) {
            streamContents = StreamUtils.getStreamContents(file);
        }

        if(!TextUtils.isEmpty(streamContents)) {

            try {
                final JSONObject jo = new JSONObject(streamContents);

                ok = state.load(streamContents, new ITypedCallback() {
                    @Override
                    public void onSucceed(Object o) {

                        createProfileShortcuts(file.getParent(), jo);
                    }

                });
            } catch (JSONException e) {
                throw  new RuntimeException(e);
            }
        }
        return ok;
    }

    /**
     * Builds one shortcut per profile entry that has "shortcut_info" with a non-empty "icon". The
     * title is shortcut_info.name when present, else the profile name. For example,
     * {"profile":"acme","shortcut_info":{"icon":"a.png"}} gives title "acme" and icon dir/a.png.
     */
    private void createProfileShortcuts(String dir, JSONObject profilesData){
        JSONArray profiles = profilesData.optJSONArray("profiles");

        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.optJSONObject(i);

            if (!profile.has("shortcut_info")) continue;

            String profileName = profile.optString("profile");
            JSONObject si = profile.optJSONObject("shortcut_info");

            String title = si.has("name") ? si.optString("name") : profileName;

            String iconName = si.optString("icon");

            if (TextUtils.isEmpty(iconName)) continue;

            File iconFile = new File(dir, iconName);

            if (!isInsideDir(dir, iconFile)) continue;

            createProfileShortcut(profileName, title, iconFile);
        }
    }

    /**
     * Compares canonical paths so ".." and symbolic links are resolved before the check. The
     * separator is appended so a sibling such as "/data/abc" does not match base "/data/ab". For
     * example, dir "/sdcard/x" with icon "../y.png" resolves to "/sdcard/y.png", which lacks the
     * prefix "/sdcard/x/", so the entry is skipped. Returns false if either path cannot be
     * resolved.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A shortcut is made only when the icon decodes to a bitmap and the profile is known; in every
     * other case the method returns silently. The stream is closed in finally whether or not
     * decoding succeeds.
     */
    private void createProfileShortcut(String profileName, String title, File icon) {
        Bitmap bmp = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream( icon );
            bmp = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e("createProfileShortcut : shortcut icon issue : " + e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        if (bmp == null) return;

        Intent intent = getShortcutIntent(profileName);

        if (intent == null) return;

        application.createShortcut(title, bmp, intent);
    }

    /**
     * The URL defaults to the standard page on the configured API host with the profile name
     * URI-encoded, and a non-empty profile view replaces it entirely. "no_title" is true only if
     * the profile JSON exists and has "no-title" set to true. NEW_TASK is needed because the
     * activity is started from the application context.
     */
    private Intent getShortcutIntent(String profileName) {
        CompanyProfile cp = getProfile(profileName);

        if (cp == null) {
            return null;
        }

        String urlPrefix = "http://" + RestClientConfiguration.getAPIServerHost(application.getPreferences());
        String url = urlPrefix + "/assets/lucy/standard.html?profile=" + MessageManager.encodeURIComponent(profileName);
        String profileview = cp.getProfileView();

        if (!TextUtils.isEmpty(profileview)) {
            url = profileview;
        }

        return new Intent(application, ViewProfileActivity.class)
                .putExtra("icon", cp.getLogo())
                .putExtra("title", cp.getName())
                .putExtra("url", url)
                .putExtra("no_title", cp.getJSON() != null && cp.getJSON().optBoolean("no-title"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Builds a separate state from the predefined JSON and commits it only if nothing was loaded,
     * or if the asset config's "time" is greater than the current state version. For example,
     * state.version 100 and config time 200 load the update, while 200 against 200 skips it. A
     * JSON error in either the config or the predefined text leaves the state unchanged.
     */
    private void updateFromPredefined(boolean loaded) {
        String streamContents = getPredefined(application);
        if (streamContents != null) {
            final CompanyProfileManagerState update = new CompanyProfileManagerState(this);
            try {
                String configContent = StreamUtils.getStreamContents(StreamUtils.openAsset(application, "asset:///local/config.json"));
                JSONObject config = new JSONObject(configContent);
                update.version = config.optLong("time");
                if(!loaded || update.version > state.version) {
                    i("loading update from predefined as update.verion=" + update.version + " and state.version=" + state.version + " and loaded=" + loaded);
                    update.loadUpdateFromJson(new JSONObject(streamContents));
                    state.commitUpdate(update, false, true, true, new ITypedCallback(){
                        @Override
                        public void onSucceed(Object o) {
                            for (CompanyProfile companyProfile : state.getCompanies()) {
                                i("Predefined: " + companyProfile.getName());
                            }
                            application.debugBroadcast(PREDEFINED_LOADED);
                        }
                    });
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected void onStartup() {
        super.onStartup();

        // Zero means the update is scheduled without delay; on first launch it waits
        // FIRST_LAUNCH_UPDATE_DELAY seconds.
        int timeout = 0;

        if (isFirstLaunch()) {
            timeout = FIRST_LAUNCH_UPDATE_DELAY;

            PhoneManager phoneManager = InjectingRef.getManager(application).get(PhoneManager.class);
            phoneManager.addHuaweiIcon();
        }

        // After the delay the update request is handed to onAirManager.whenOnAir rather than run
        // directly.
        executeDelayed(new Runnable() {
            public void run() {
                onAirManager.whenOnAir(new Runnable() {
                    public void run() {
                        state.requestUpdate(false);
                    }
                });
            }
        }, timeout, TimeUnit.SECONDS);
    }

    public void requestUpdate() {
        state.requestUpdate(false);
    }

    public PreferencesHolder getUserPrefs() {
        return userPrefs;
    }

    public static String getPredefined(BaseApplication baseApplication) {
        return baseApplication.getConfiguration().getPredefinedJsonContent(baseApplication);
    }

    public static File getAddressBookFile(BaseApplication baseApplication) {
        return new File(baseApplication.getConfiguration().getFilesDir(baseApplication), "address_book.json");
    }

    public static File getAddressBookFile2(BaseApplication baseApplication) {
        return new File(baseApplication.getConfiguration().getFilesDir(baseApplication), "address_book_2.json");
    }

    public ConcurrentHashMap<String, Object> getPhones() {
        return state.getPhones();
    }

    public CompanyPhone getPhone(String phone) {
        return getPhone(phone, null);
    }

    public CompanyPhone getPhone(String phone, ITypedCallback<CompanyPhone> callback) {
        return state.getPhone(phone, callback);
    }

    public CompanyPhone getPhoneWithoutServerCall(String phone) {
        return state.getPhoneWithoutServerCall(phone);
    }

    /**
     * The profile name is turned into URL-safe Base64 without padding or line breaks, so it can
     * never add a path separator to the file name. For example, "ab" becomes "YWI". The
     * profiles.dir directory is created on demand.
     */
    public File getCompanyFile(String profile) {
        File dir = new File(application.getConfiguration().getFilesDir(application), "profiles.dir");
        dir.mkdirs();
        String fileName;
        try {
            fileName = Base64.encodeToString(profile.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (UnsupportedEncodingException e) {
            fileName = null;
        }
        return new File(dir, fileName);
    }

    public void getProfile(final String profile, ITypedCallback<CompanyProfile> callback) {
        getProfile(profile, false, callback);
    }

    public void getProfile(final String profile, boolean peek, ITypedCallback<CompanyProfile> callback) {
        state.getProfile(profile, peek, callback);
    }

    public Collection<CompanyProfile> getCompanies() {
        return state.getCompanies();
    }

    public CompanyProfile getProfile(String companyName) {
        return state.getProfile(companyName);
    }

    /**
     * Each array element is either a plain profile name, which is always queued, or an object
     * mapping names to versions. A mapped name is queued only when the profile is unknown locally
     * or its local version is lower. For example, {"acme":5} queues acme when the local version is
     * 3 but not when it is 5. The LinkedHashSet drops duplicates while keeping their order, and no
     * update is requested when nothing is queued.
     */
    public void updateProfiles(JSONArray profiles, boolean overwrite) {
        LinkedHashSet<String> uprofile = new LinkedHashSet<String>();
        for(int i = 0; i != profiles.length(); ++i) {
            JSONObject version = profiles.optJSONObject(i);
            if(version == null) {
                String s = profiles.optString(i);
                if(s != null) {
                    uprofile.add(s);
                }
            } else {
                Iterator<String> kit = version.keys();
                while(kit.hasNext()) {
                    String key = kit.next();
                    long v = version.optLong(key);
                    CompanyProfile p = getProfile(key);
                    if(p == null || p.getVersion() < v) {
                        uprofile.add(key);
                    }
                }
            }
        }

        if(!uprofile.isEmpty()) {
            state.update(ITypedCallback.NOOP, false, overwrite, uprofile.toArray(new String[uprofile.size()]));
        }
    }

    public void update(final ITypedCallback<String> callback, boolean fromServer, String... profiles) {
        state.update(callback, fromServer, false, profiles);
    }

    public void removeCompany(String company) {
        assert BaseApplication.IS_TEST;
        state.removeCompany(company);
    }

    /**
     * Drops the company from memory, then saves the state so the removal also reaches storage.
     */
    public void removeCompanyFromFS(String company) {
        removeCompany(company);
        state.save();
    }

    public void removePhone(String phone) {
        assert BaseApplication.IS_TEST;
        state.removePhone(phone);
    }

    /**
     * On a miss, LruCache calls create, which reads and parses the profile's file. A missing or
     * unparsable file yields null, and LruCache does not store null results, so the file is tried
     * again on the next get. sizeOf is not overridden, so the limit counts entries.
     */
    LruCache<String, JSONObject> profileCache = new  LruCache<String, JSONObject>(DEFAULT_LRU_CACHE_SIZE) {
        @Override
        protected JSONObject create(String key) {
            i("creating JSON object for key=" + key);

            File companyFile = getCompanyFile(key);
            JSONObject object = null;
            if(companyFile.exists()) {
                String streamContents = StreamUtils.getStreamContents(companyFile);
                try {
                    object = new JSONObject(streamContents);
                } catch (JSONException e) {
                }
            }

            return object;
        }
    };

    /**
     * A compile-time constant, so it already holds 400 when the instance field initializer above
     * runs, even though it is declared later.
     */
    private static final int DEFAULT_LRU_CACHE_SIZE = 400;

    public interface Listener {
        public void onUpdate(HashSet<String> profiles);
    }

    public interface Sync {
        public void syncContacts(String profiles, boolean overwrite);
    }

    /**
     * Goes through profileCache, so a miss reads the profile file from disk.
     */
    JSONObject getJSON(String profile) {
        JSONObject companyJSON = profileCache.get(profile);
        assert companyJSON != null;
        return companyJSON;
    }

    /**
     * The cache is refreshed under the "profile" key before the file is written, so readers see
     * the new data even if the write fails. PrintWriter swallows IOExceptions, which is why
     * checkError is consulted after closing.
     */
    void save(File dest, JSONObject jsonObject) {
        String companyJSONText = jsonObject.toString();
        try {
            profileCache.put(jsonObject.optString("profile"), new SizedJSONObject(companyJSONText));
        } catch (JSONException e) {
        }
        try {
            FileOutputStream fos = new FileOutputStream(dest);
            PrintWriter pw = new PrintWriter(fos);
            pw.print(companyJSONText);
            pw.flush();
            pw.close();
            if (pw.checkError()) {
                e("save : failed to write " + dest);
            }
        } catch (IOException e) {
            e("save : failed to write " + dest + " : " + e);
        }
    }

    /**
     * Does nothing while no Sync is registered.
     */
    void syncContacts(String profiles, boolean overwrite) {
        if(sync != null) {
            sync.syncContacts(profiles, overwrite);
        }
    }

    private Sync sync;

    public Sync getSync() {
        return sync;
    }

    /**
     * Only one Sync may be registered at a time. Setting null clears it, and setting a non-null
     * value while another is registered throws IllegalStateException.
     */
    public void setSync(Sync sync) {
        if(sync != null && this.sync != null) {
            throw new IllegalStateException();
        }
        this.sync = sync;
    }

    /**
     * Only the "update" command is handled, and only when it carries a "profiles" array; matching
     * profiles are never forced to overwrite.
     */
    @Override
    public void onMessage(JSONObject jsonObject) {
        String cmd = jsonObject.optString("cmd");
        if("update".equals(cmd)) {
            JSONArray profiles = jsonObject.optJSONArray("profiles");
            if(profiles != null) {
                i("updating profiles - " + profiles);
                updateProfiles(profiles, false);
            }
        }
    }

    public void resetSince() {
        // With the version at zero, any predefined config time above zero passes the version check
        // in updateFromPredefined.
        state.version = 0;
    }

    public void addListener(Listener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeListener(Listener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * The input is newline-separated profile names. Empty or null input notifies no one, and
     * duplicates collapse in the set. Listeners are called while the lock is held, all receiving
     * the same set instance.
     */
    public void notifyUpdate(String profiles) {
        if(!TextUtils.isEmpty(profiles)) {
            HashSet<String> strings = new HashSet<String>(Arrays.asList(profiles.split("\n")));
            synchronized (listeners) {
                for (Listener listener : listeners) {
                    listener.onUpdate(strings);
                }
            }
        }
    }
}
