/*
 * Keeps the in-memory directory of company profiles and the map from phone numbers to companies,
 * loads and saves it as JSON in the address book file, and merges server updates into it. Server
 * responses are parsed into a temporary instance of the same class through loadUpdateFromJson.
 * commitUpdate then merges that instance into this one: it prefetches each company's resources,
 * saves per-company JSON and the address book, and fires waiting callbacks. Phone lookups go
 * through getPhone, which leaves a list of callbacks in the phone map while a hashed phone.check
 * request is in flight; that entry later becomes a company name or is removed with null results.
 * Periodic updates post every known profile version to phone.address2, gated by a stored
 * last-update time.
 */
package org.fenberex.dialmyapp.company;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.JsonResponseParser;
import org.fenberex.dialmyapp.userdata.DeviceIdUtil;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

class CompanyProfileManagerState {
    /**
     * Keys shared with the stored and server JSON; VERSION names both the per-profile version and
     * the overall version.
     */
    public static final String VERSION = "version";
    public static final String BLOOMER = "bloomer";

    /**
     * Preference keys with their defaults: the coefficient scales the update period in
     * updatePeriodPassed, and the delay in seconds is used by requestPhoneFromServer before a
     * follow-up update.
     */
    private static final String KEY_DEFAULT_PASSED_PERIOD_COEF_CPMS = "KEY_DEFAULT_PASSED_PERIOD_COEF_CPMS";
    private static final float DEFAULT_PASSED_PERIOD_COEF = 0.90f;
    private static final String KEY_DEFAULT_DELAY_REQUEST_UPDATE_CPMS = "KEY_DEFAULT_DELAY_REQUEST_UPDATE_CPMS";
    private static final int DEFAULT_DELAY_REQUEST_UPDATE = 20; // seconds

    /**
     * Prefix of the preference key that stores the last update time in milliseconds.
     */
    private static final String NAME = "CompanyProfileManagerState";
    public static final String FORMAT = "format";

    private final CompanyProfileManager manager;

    /**
     * Sentinel phone map value that getPhone and getPhoneWithoutServerCall treat as a known miss,
     * returning null without a server call.
     */
    private static final Object NONE = new Object();
    /**
     * Debug broadcast actions sent by requestUpdate before the update and after it succeeds.
     */
    public final static String PROFILE_UPDATE_REQUEST_DONE = "profile update request done";
    public final static String PROFILE_UPDATE_REQUEST = "profile update request";

    /**
     * Mask that turns a signed byte into its 0..255 value before hex conversion.
     */
    final private static int FF_VALUE = 0x0FF;

    /**
     * Company name to profile; read and written by direct callers as well as by tasks run through
     * manager.execute and prefetch callbacks.
     */
    private final ConcurrentHashMap<String, CompanyProfile> companies = new ConcurrentHashMap<String, CompanyProfile>();
    /**
     * Each value is one of three kinds: a company name String, the NONE sentinel, or a LinkedList
     * of callbacks waiting for a server answer about that number.
     */
    private final ConcurrentHashMap<String, Object> phones = new ConcurrentHashMap<String, Object>(); // phone -> company, or callbacks

    /**
     * Highest overall data version seen; sent as sync-since and saved with the address book. A
     * fresh instance starts at 0 until loaded JSON carries a larger value.
     */
    long version;

    /**
     * Fresh instances also serve as temporary containers for parsed updates before commitUpdate
     * merges them into the long-lived state.
     */
    CompanyProfileManagerState(final CompanyProfileManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Parses the text as JSON and loads it. A syntax error clears the company map and yields
     * false, leaving phones and version as they were. An unknown format raises
     * IllegalStateException, which is not caught here.
     */
    @SuppressWarnings("empty-statement")
    boolean loadFromString(final String string, final ITypedCallback<String> whenCommitted) {
        boolean result = true;
        try {
            result = loadFromJson(new JSONObject(string), whenCommitted);
        } catch (JSONException e) {
            companies.clear();
            result = false;
        }
        return result;
    }

    private boolean loadFromJson(final JSONObject jsonObject, final ITypedCallback<String> whenCommitted) throws JSONException {

        // Without a profiles array none of the format branches run, but the version and bloomer
        // steps below still apply.
        final JSONArray profiles = jsonObject.optJSONArray("profiles");

        if (profiles != null) {
            final int length = profiles.length();

            // optInt yields 0 when the key is missing, so data without a format field takes the
            // update path.
            final int format = jsonObject.optInt(FORMAT);

            // Format 0 is handled like a server response: it is parsed into a temporary state and
            // merged by commitUpdate with prefetching and saving. The early return skips the
            // version and bloomer steps below, since loadUpdateFromJson already applied them to
            // the temporary state and commitUpdate copies its version over.
            if (format == 0) {
                CompanyProfileManagerState update = new CompanyProfileManagerState(manager);

                if (update.loadUpdateFromJson(jsonObject)) {
                    commitUpdate(update, false, false, false, whenCommitted);
                    return true;
                }
            } else if (format == 2) {
                for (int i = 0; i != length; ++i) {
                    JSONObject profileObject = profiles.optJSONObject(i);

                    profileObject = getProfileDataToUse(profileObject);
                    if (profileObject == null)
                        continue;

                    final String profileName = profileObject.optString("profile");
                    if (profileName != null) {
                        // A profile without its own version inherits the state's current version.
                        final CompanyProfile profile = new CompanyProfile(manager, profileName, null, profileObject.optLong("version", version));
                        final String _name = profile.getName();
                        if (_name != null) {
                            companies.put(_name, profile);
                        }
                    }
                }
            } else if (format == 3) {
                for (int i = 0; i != length; ++i) {
                    JSONObject profile = profiles.optJSONObject(i);

                    if (profile == null)
                        continue;

                    final String profileName = profile.optString("profile");
                    final String logo = profile.optString("logo");
                    final String search_title = profile.optString("searchTitle", null);
                    if (profileName != null) {
                        final CompanyProfile update = new CompanyProfile(manager, profileName, logo, profile.optLong("version", version));
                        final String _name = update.getName();
                        update.setSearchTitle(search_title);
                        if (_name != null) {
                            companies.put(_name, update);
                        }
                    }
                }

                // This local shadows the field, so the field is reached through the qualified this
                // below.
                final JSONObject phones = jsonObject.optJSONObject("phones");
                if (phones != null) {
                    final Iterator iterator = phones.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        final String company = phones.optString(key);
                        CompanyProfileManagerState.this.phones.put(key, company);
                    }
                }
            } else {
                throw new IllegalStateException();
            }
        }

        // The version only moves forward: an older or missing value leaves it unchanged, so a
        // stored 12 with a file version of 9 keeps 12.
        if (version < jsonObject.optLong("version", version)) {
            version = jsonObject.optLong("version", version);
        }

        // optLong yields 0 when the bloomer key is absent; the value is handed to the bloomer
        // manager either way.
        manager.bloomerManager.requestBloomer(jsonObject.optLong("bloomer"));

        return true;
    }

    /**
     * Merges each company in update into this state once its resources are fetched, then finishes
     * through whenAllLoaded. A counter starts at the number of companies and each merged company
     * decrements it; the decrement that reaches zero runs the finishing step. With three
     * companies, for example, it runs on the third decrement, whatever order the prefetches
     * complete in. Phone callbacks found while merging are queued in pending rather than run at
     * once, so they fire only after the state is saved. With predefined true, merging runs
     * synchronously without prefetching.
     */
    void commitUpdate(final CompanyProfileManagerState update, boolean addressBookRequest, boolean skipRequestingBloomer, boolean predefined, final ITypedCallback<String> whenCommitted) {
        final LinkedList<Runnable> pending = new LinkedList<Runnable>();

        for (ConcurrentHashMap.Entry<String, CompanyProfile> entry : update.companies.entrySet()) {
            CompanyProfile p = entry.getValue();
            manager.i("Got update: " + p.getName() + " " + p.getVersion());
        }

        final AtomicInteger counter = new AtomicInteger(update.companies.size());
        final ITypedCallback<Void> whenAllLoaded = new ITypedCallback<Void>() {

            @Override
            public void onSucceed(Void result) {
                // The update's version replaces this one only when positive, so an update without
                // a version keeps the current one.
                manager.i("update.version=" + update.version);
                if (update.version > 0)
                    version = update.version;

                // Saving comes before contact sync, the queued callbacks, the notification and
                // whenCommitted, so all of them follow the written address book.
                save();

                // Newline-separated names of every company in the update, including disabled ones
                // that were just removed.
                String builder = "";
                for (CompanyProfile p : update.companies.values()) {
                    builder += p.getName() + "\n";
                }

                // Contact sync is skipped for address-book-driven requests; otherwise it runs as a
                // separate task.
                if (!addressBookRequest) {
                    final String companyNames = builder;
                    manager.execute(new Runnable() {
                        @Override
                        public void run() {
                            manager.syncContacts(companyNames, false);
                        }
                    });
                }

                final String companyNames = builder;
                // The notification is appended last, so it runs after every phone callback queued
                // during merging.
                pending.add(new Runnable() {
                    @Override
                    public void run() {
                        manager.i(companyNames);
                        manager.notifyUpdate(companyNames);
                    }
                });

                for (Runnable r : pending) {
                    r.run();
                }

                // whenCommitted receives the same newline-separated name list; load(String) passes
                // NOOP when no one needs it.
                whenCommitted.onSucceed(builder);
            }
        };

        for (ConcurrentHashMap.Entry<String, CompanyProfile> entry : update.companies.entrySet()) {
            final CompanyProfile updated = entry.getValue();
            final String name = updated.getName();

            manager.i("processing company" + name);
            // The previously held profile, if any, whose phones are unmapped before the new ones
            // are added.
            final CompanyProfile original = companies.get(name);

            final JSONObject json = updated.getJSON();
            // A set, so a URL that appears both as a prefetch entry and as the logo is fetched
            // once.
            final HashSet<String> urls = new HashSet<String>();

            String root = updated.getAppRoot();
            if (root != null && root.startsWith("zip://"))
                urls.add(root);
            JSONArray prefetch = json.optJSONArray("prefetch");
            if (prefetch != null) {
                int length = prefetch.length();
                for (int i = 0; i != length; ++i)
                    urls.add(prefetch.optString(i));
            }

            final String logo = updated.getLogo();
            if (logo != null) {
                urls.add(logo);
            }

            final String profileView = updated.getProfileView();
            if (profileView != null) {
                urls.add(profileView);
            }

            // For the company named SUNY, the inbox-view address is expanded through getFullUrl
            // and prefetched as well.
            if ("SUNY".equals(name)) {
                final String alterViewUrl = json.optString("inbox-view", null);
                if (!TextUtils.isEmpty(alterViewUrl))
                    urls.add(updated.getFullUrl(alterViewUrl));
            }

            // Runs after prefetching completes and receives no result from it.
            final ITypedCallback<Void> afterPrefetched = new ITypedCallback<Void>() {
                @Override
                public void onSucceed(Void result) {
                    // Old phone entries are dropped first, so numbers the company no longer lists
                    // stop resolving to it.
                    if (original != null) {
                        for (CompanyPhone modified : original.getPhones()) {
                            String phoneNumber = modified.getPhone();

                            if (phoneNumber != null) {
                                phones.remove(phoneNumber);
                                manager.i("removed companyies phone " + name + " phoneNumber=" + phoneNumber);
                            }
                        }
                    }

                    final boolean disabled = updated.getJSON().optBoolean("disabled", false);

                    // A disabled company is removed and its new phones are not mapped, but it
                    // still counts toward the counter.
                    if (disabled) {
                        companies.remove(name);
                        manager.i("removed company " + name + " because of disabled");

                        if (counter.decrementAndGet() == 0) {
                            manager.i("counter=0");
                            whenAllLoaded.onSucceed(null);
                        }
                    } else {
                        for (CompanyPhone modified : updated.getPhones()) {
                            String phoneNumber = modified.getPhone();

                            if (phoneNumber != null) {
                                // put returns the previous value; a list there means getPhone
                                // callers were waiting for this number.
                                final Object old = phones.put(phoneNumber, name);

                                if (old instanceof LinkedList) {
                                    final LinkedList<ITypedCallback<CompanyPhone>> callbacks = (LinkedList<ITypedCallback<CompanyPhone>>) old;
                                    for (final ITypedCallback<CompanyPhone> callback : callbacks) {
                                        // Each waiter is wrapped so the phone is looked up again
                                        // when the wrapper runs, which happens only after the
                                        // whole commit.
                                        pending.add(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSucceed(getPhone(phoneNumber));
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // The full profile JSON goes to a per-company file, while the map keeps a
                        // light profile built from name, logo and version.
                        final File file = manager.getCompanyFile(name);
                        manager.save(file, json);

                        companies.put(name, new CompanyProfile(manager, name, logo, updated.getVersion()));

                        manager.i("added to companies =" + name);

                        if (counter.decrementAndGet() == 0) {
                            manager.i("counter=0");
                            whenAllLoaded.onSucceed(null);
                        }

                        manager.i("counter=" + counter);
                    }
                }
            };

            // Predefined data merges at once on this thread; otherwise the merge waits until
            // prefetchAll reports back.
            if (predefined)
                afterPrefetched.onSucceed(null);
            else
                manager.prefetchManager.prefetchAll(urls, afterPrefetched);
        }

        // With no companies no decrement ever happens, so the finishing step is called here
        // directly.
        if (update.companies.isEmpty()) {
            whenAllLoaded.onSucceed(null);
        }
    }

    /**
     * Fills this state, normally a fresh temporary instance, with UpdatedCompanyProfile objects
     * built from each usable profile entry, then raises the version and passes the bloomer value
     * as loadFromJson does. It returns true unless a JSONException escapes.
     */
    boolean loadUpdateFromJson(JSONObject jsonObject) throws JSONException {
        final JSONArray profiles = jsonObject.optJSONArray("profiles");

        if (profiles != null) {
            final int length = profiles.length();

            for (int i = 0; i != length; ++i) {
                JSONObject profile = profiles.optJSONObject(i);

                profile = getProfileDataToUse(profile);
                if (profile == null)
                    continue;

                final String profileName = profile.optString("profile");
                if (profileName != null) {
                    // The state's version, 0 in a fresh instance, is passed to each profile.
                    final UpdatedCompanyProfile update = new UpdatedCompanyProfile(manager, profile, version);
                    final String _name = update.getName();
                    if (_name != null) {
                        companies.put(_name, update);
                    }
                }
            }
        }

        if (version < jsonObject.optLong("version", version)) {
            version = jsonObject.optLong("version", version);
        }

        manager.bloomerManager.requestBloomer(jsonObject.optLong("bloomer"));

        return true;
    }

    /**
     * Sort of import data source
     *
     * @param string
     * @return false if storage was corrupted
     */
    boolean load(final String string) {
        // Uses NOOP, so no one is told when a format 0 commit finishes.
        return load(string, ITypedCallback.NOOP);
    }

    boolean load(final String string, final ITypedCallback<String> whenCommitted) {
        return loadFromString(string, whenCommitted);
    }

    /**
     * Check we have a profile in cache; if we do - call the callback, otherwise ask the server for it
     *
     * @param name     the name of the company
     * @param callback - called after getting - CompanyProfile(result)
     */
    void getProfile(final String name, final ITypedCallback<CompanyProfile> callback){
        getProfile(name, false, callback);
    }

    /**
     * Cached profiles are answered synchronously on the calling thread. Otherwise an unforced
     * update asks phone.address2 for this name, and the callback then receives whatever the map
     * holds for it, possibly null. With fromServerOnly set, the name is sent unhashed to
     * phone.check instead.
     */
    void getProfile(final String name, boolean fromServerOnly, final ITypedCallback<CompanyProfile> callback) {
        final CompanyProfile result = companies.get(name);
        if (result != null) {
            callback.onSucceed(result);
        } else if (!fromServerOnly) {
            update(new ITypedCallback<String>() {
                @Override
                public void onSucceed(String result) {
                    callback.onSucceed(companies.get(name));
                }
            }, false, false, name);
        } else { // try to get profile from server via phone.check
            requestProfileFromServer(name, new ITypedCallback<CompanyProfile>() {
                @Override
                public void onSucceed(CompanyProfile result) {
                    callback.onSucceed(result);
                }
            });
        }
    }

    /**
     * Cache-only lookup that returns null for an unknown name and never contacts the server.
     */
    CompanyProfile getProfile(final String name){
        return companies.get(name);
    }

    /**
     * Finds the phone in the company's cached profile by exact string match. A given callback is
     * called with the result, even when it is null, before the result is returned.
     */
    private CompanyPhone getPhoneInner(final String company, final String phone, final ITypedCallback<CompanyPhone> callback) {
        CompanyPhone result = null;
        final CompanyProfile profile = getProfile(company);
        if (profile != null) {
            for (CompanyPhone companyPhone : profile.getPhones()) {
                if (phone.equals(companyPhone.getPhone())) {
                    result = companyPhone;
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onSucceed(result);
        }
        return result;
    }

    public CompanyPhone getPhone(final String phone) {
        manager.i("getPhone phone=" + phone + " callback null");
        return getPhone(phone, null);
    }

    /**
     * Resolves a phone to its CompanyPhone, returning it only when the number already maps to a
     * cached company. In every other case it returns null; a given ifFoundLater is called now with
     * null, or later when the server answers. The loop retries whenever putIfAbsent or replace
     * loses to a concurrent change, so each waiter is registered once.
     */
    public CompanyPhone getPhone(final String phone, final ITypedCallback<CompanyPhone> ifFoundLater) {
        manager.i("getPhone=" + phone);

        String company;

        for (;;) {
            final Object o = phones.get(phone);
            if (o == null) {
                // A number the bloomer manager rules out is answered as not found, with no server
                // request.
                if (manager.bloomerManager.bloomerMightNotContain(phone)) {
                    if (ifFoundLater != null) {
                        ifFoundLater.onSucceed(null);
                    }

                    return null;
                }

                // company is not found yet, but we have to be notified once it will be found
                final LinkedList<ITypedCallback<CompanyPhone>> list = new LinkedList<ITypedCallback<CompanyPhone>>();
                if (ifFoundLater != null)
                    list.add(ifFoundLater);

                // Only the caller whose list gets stored issues the request; later callers see
                // that list and join it.
                if (phones.putIfAbsent(phone, list) == null) {
                    requestPhoneFromServer(phone);
                    return null;
                }

                // could not register as callback
                continue;
            } else if (o == NONE) {
                // NONE returns null without notifying ifFoundLater.
                return null;
            } else if (o instanceof LinkedList) {
                // company is not found yet, but we have to be notified once it will be found
                if (ifFoundLater != null) {
                    final LinkedList<ITypedCallback<CompanyPhone>> list = (LinkedList<ITypedCallback<CompanyPhone>>) o;
                    // The stored list is copied and the copy swapped in, so a list another thread
                    // is iterating is never changed in place. replace fails if the entry changed
                    // in the meantime.
                    final LinkedList<ITypedCallback<CompanyPhone>> add = new LinkedList<ITypedCallback<CompanyPhone>>();

                    add.addAll(list);
                    add.add(ifFoundLater);

                    if (!phones.replace(phone, list, add))
                        continue;
                }
                return null;
            } else {
                company = (String) o;
                // The number is known but its company is not cached, so the entry becomes a waiter
                // list and the number is requested again.
                if (getProfile(company) == null) {
                    final LinkedList<ITypedCallback<CompanyPhone>> list = new LinkedList<ITypedCallback<CompanyPhone>>();
                    if (ifFoundLater != null)
                        list.add(ifFoundLater);

                    if (!phones.replace(phone, o, list))
                        continue;

                    requestPhoneFromServer(phone);
                    return null;
                }

                return getPhoneInner(company, phone, ifFoundLater);
            }
        }
    }

    /**
     * Reads only the current mapping: pending lists, NONE and unknown numbers all give null, and
     * nothing is registered or requested.
     */
    public CompanyPhone getPhoneWithoutServerCall(final String phone) {
        final Object o = phones.get(phone);

        CompanyPhone result = null;
        if (o != null && o != NONE && !(o instanceof LinkedList)) {
            String company = (String) o;
            result = getPhoneInner(company, phone, null);
        }

        return result;
    }

    /**
     * Sends the company name, unhashed, to phone.check on the manager's executor and merges any
     * returned profiles. It then answers with the profile under that name or, failing that, the
     * company of a phone with that value. The callback is not called when the download or parse
     * fails, or when neither lookup finds anything.
     */
    private void requestProfileFromServer(final String phone, final ITypedCallback<CompanyProfile> callback) {
        manager.i("requesting profile" + phone);
        manager.execute(new Runnable() {
            @Override
            public void run() {
                final String url = "/phone.check?profile=" + URLEncoder.encode(phone);
                manager.i("checking " + phone);

                manager.i("start downloadUrl for profile " + phone);
                JSONObject jsonObject = manager.restClient.downloadUrl(url, new JsonResponseParser());
                manager.i("end downloadUrl for profile " + phone);

                if (jsonObject != null) {
                    final CompanyProfileManagerState update = new CompanyProfileManagerState(manager);

                    try {
                        if (update.loadUpdateFromJson(jsonObject)) {
                            commitUpdate(update, false, false, false, new ITypedCallback() {
                                @Override
                                public void onSucceed(Object result) {
                                    if (getProfile(phone) == null) {
                                        CompanyPhone cp = getPhone(phone);
                                        if (cp != null) {
                                            callback.onSucceed(cp.companyProfile);
                                        }
                                    } else {
                                        callback.onSucceed(getProfile(phone));
                                    }
                                    manager.i("successfully processed " + phone);
                                }
                            });
                        } else {
                            manager.i("failed to parse loaded " + phone);
                        }
                    } catch (JSONException e) {
                        manager.e(e);
                    }
                } else {
                    manager.e("failed to load " + phone);
                }
                manager.i("done with " + phone);
            }
        });
    }

    private void requestPhoneFromServer(final String phone) {
        // The number is sent as a SHA-256 hex string rather than in plain form.
        final String finalPhone = sha256String(phone);
        manager.i("requesting " + phone);
        manager.execute(new Runnable() {
            @Override
            public void run() {
                final String url = "/phone.check?profile=" + URLEncoder.encode(finalPhone);
                manager.i("checking " + phone);

                manager.i("start downloadUrl for phone number " + phone);
                JSONObject jsonObject = manager.restClient.downloadUrl(url, new JsonResponseParser());
                manager.i("end downloadUrl for phone number " + phone);

                if (jsonObject != null) {
                    final CompanyProfileManagerState update = new CompanyProfileManagerState(manager);

                    try {
                        if (update.loadUpdateFromJson(jsonObject)) {
                            commitUpdate(update, false, false, false, new ITypedCallback() {
                                @Override
                                public void onSucceed(Object result) {
                                    // If the response did not map this number, the waiter list is
                                    // still present; it is removed and every waiter is told null
                                    // so that none keeps waiting.
                                    if (phones.get(phone) instanceof LinkedList) {
                                        removeAndForgetPending(phone);
                                    }
                                    // When the response brought companies, an unforced full update
                                    // follows after the configured delay, 20 seconds by default,
                                    // and still depends on the update period.
                                    if (update.companies.size() > 0) {
                                        int delay = manager.application.getPreferences().getInt(KEY_DEFAULT_DELAY_REQUEST_UPDATE_CPMS, DEFAULT_DELAY_REQUEST_UPDATE);
                                        manager.executeDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestUpdate(false);
                                            }
                                        }, delay, TimeUnit.SECONDS);
                                    }
                                    manager.i("successfully processed " + phone);
                                }
                            });
                        } else {
                            manager.i("failed to parse loaded " + phone);
                        }
                    } catch (JSONException e) {
                        manager.e(e);
                        // On a parse or download failure, waiters are released with null and the
                        // number becomes unknown again, so a later getPhone will request it anew.
                        removeAndForgetPending(phone);
                    }
                } else {
                    manager.e("failed to load " + phone);
                    removeAndForgetPending(phone);
                }
                manager.i("done with " + phone);
            }
        });
    }

    /**
     * Removes the entry whatever it holds; only a waiter list leads to callbacks, each called with
     * null on the current thread.
     */
    private void removeAndForgetPending(String phone) {
        final Object pending = phones.remove(phone);
        if (pending instanceof LinkedList) {
            final LinkedList<ITypedCallback<CompanyPhone>> list = (LinkedList<ITypedCallback<CompanyPhone>>) pending;

            for (ITypedCallback<CompanyPhone> callback : list) {
                callback.onSucceed(null);
            }
        }
    }

    /**
     * Hashes the default-charset bytes of the phone and appends each byte as lowercase hex without
     * zero padding. For example, byte -85 masks to 171 and becomes ab, while 10 becomes a. If
     * SHA-256 is unavailable, the plain number is returned.
     */
    private String sha256String(String phone) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return phone;
        }

        digest.update(phone.getBytes());
        byte[] mdbytes = digest.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mdbytes.length; i++) {
            sb.append(Integer.toHexString(mdbytes[i] & FF_VALUE));
        }
        return sb.toString();
    }

    /**
     * Writes the address book in format 3, which loadFromJson reads back: each profile's name,
     * logo, version and searchTitle, plus only the phone entries that hold a company name, so
     * waiter lists are not persisted. The text is indented by two spaces and overwrites the file;
     * JSON and I/O exceptions are caught and dropped without logging.
     */
    protected void save() {
        manager.i("Saving configuration,version=" + this.version);
        try {
            final JSONObject result = new JSONObject();
            final JSONArray profiles = new JSONArray();
            result.put("profiles", profiles);

            for (CompanyProfile cpr : companies.values()) {
                final JSONObject object = new JSONObject();

                object.put("profile", cpr.getName());
                object.put("logo", cpr.getLogo());
                object.put(VERSION, cpr.getVersion());
                object.put("searchTitle", cpr.getSearchTitle());
                profiles.put(object);
            }

            final JSONObject phones = new JSONObject();
            for (ConcurrentHashMap.Entry<String, Object> e : this.phones.entrySet()) {
                if (e.getValue() instanceof String) {
                    phones.put(e.getKey(), e.getValue());
                }
            }

            result.put("phones", phones);

            result.put(FORMAT, 3);
            result.put(VERSION, this.version);
            final String s = result.toString(2);
            final File file = CompanyProfileManager.getAddressBookFile(manager.application);

            try {
                final FileOutputStream fos = new FileOutputStream(file);
                final PrintWriter out = new PrintWriter(fos);
                out.print(s);
                out.flush();
                out.close();
                fos.flush();
                fos.close();
                manager.i("address_book stored " + result);
            } catch (IOException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns a live view backed by the company map, so it reflects later changes; add is
     * unsupported, as in AbstractCollection.
     */
    public Collection<CompanyProfile> getCompanies() {
        return new AbstractCollection<CompanyProfile>() {
            @Override
            public Iterator<CompanyProfile> iterator() {
                return companies.values().iterator();
            }

            @Override
            public int size() {
                return companies.size();
            }
        };
    }

    /**
     * Hands out the internal map itself, whose values may be company names, NONE or waiter lists.
     */
    public ConcurrentHashMap<String, Object> getPhones() {
        return phones;
    }

    /**
     * Runs update on the executor, bracketed by debug broadcasts; the done broadcast is sent only
     * on success.
     */
    public void requestUpdate(final boolean forceUpdate) {
        manager.execute(new Runnable() {
            @Override
            public void run() {
                final BaseApplication app = manager.application;
                app.debugBroadcast(PROFILE_UPDATE_REQUEST);
                update(new ITypedCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        app.debugBroadcast(PROFILE_UPDATE_REQUEST_DONE);
                    }
                }, false, forceUpdate);
            }
        });
    }

    /**
     * Passes once the elapsed time reaches the configured period times the coefficient. With a
     * period of 3,600,000 and the 0.90 default, the threshold is 3,240,000 ms. A missing
     * last-update time counts as 0, so the first call passes.
     */
    protected boolean updatePeriodPassed() {
        float defaultPasssedPeriodCoef = manager.application.getPreferences().getFloat(KEY_DEFAULT_PASSED_PERIOD_COEF_CPMS, DEFAULT_PASSED_PERIOD_COEF);
        long passedInterval = System.currentTimeMillis() - manager.application.getPreferences().getLong(NAME + "_lastUpdate", 0);
        long updateInterval = (long) (getConfiguredUpdatePeriod() * defaultPasssedPeriodCoef);
        return passedInterval >= updateInterval;
    }

    /**
     * Milliseconds since the epoch, which updatePeriodPassed compares against.
     */
    private void storeLastUpdate() {
        manager.application.getPreferences().putLong(NAME + "_lastUpdate", System.currentTimeMillis());
    }

    /**
     * The period is read from a preference under the UserDataManager key, falling back to that
     * class's default, and is also printed to standard output.
     */
    protected Long getConfiguredUpdatePeriod() {
        long value = manager.application.getPreferences().getLong("UPDATE_INTERVAL_FROM_SERVER_UserDataManager", UserDataManager.DEFAULT_UPDATE_PERIOD);
        System.out.println("CPMSupdateperiod=" + value);

        return value;
    }

    /**
     * Posts the sync query to phone.address2 unless forceUpdate is false and the period has not
     * passed; in that case resultCallback gets onError at once. extra lists names to ask for even
     * though they are not cached. A null response or a JSONException reaches onError; otherwise
     * the response is parsed into a temporary state, and commitUpdate hands the name list to
     * onSucceed.
     */
    public synchronized void update(final ITypedCallback<String> resultCallback, final boolean addressBookRequest, final boolean forceUpdate, String... extra) {
        if (!forceUpdate && !updatePeriodPassed()) {
            resultCallback.onError(0, "Period not passed");
            return;
        }

        // Stored before the request is sent, so a failed request still restarts the period.
        storeLastUpdate();

        final JSONObject jsonObject = createUpdateRequestJson(extra, forceUpdate);
        final CommonHttpRequest<JSONObject> httpRequest =
                manager.restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, "/phone.address2", new JsonResponseParser());

        httpRequest.setJSONObject(jsonObject);
        // Retries are left to the request object, up to its MAX_RETRIES.
        httpRequest.setMaxRetries(CommonHttpRequest.MAX_RETRIES);

        final ITypedCallback<JSONObject> callback = new ITypedCallback<JSONObject>() {

            @Override
            public void onSucceed(JSONObject result) {
                if (result == null) {
                    resultCallback.onError(0, "no data");
                } else {
                    boolean updateResult = true;
                    final CompanyProfileManagerState update = new CompanyProfileManagerState(manager);

                    try {
                        updateResult = update.loadUpdateFromJson(result);
                    } catch (JSONException e) {
                        updateResult = false;
                        resultCallback.onError(0, e.getMessage());
                    }
                    if (updateResult) {
                        commitUpdate(update, addressBookRequest, false, false, new ITypedCallback<String>() {

                            @Override
                            public void onSucceed(String result) {
                                resultCallback.onSucceed(result);
                            }
                        });
                    }
                }

            }
        };
        httpRequest.setProcessorCallback(callback);
        httpRequest.runJSONTask();
    }

    /**
     * Builds the request body: one query entry per cached company with its version as sync, or 0
     * when forced, plus sync 0 entries for extra names not already cached. It also sets sync-since
     * to the state version and me to the device id. For example, cached A at version 5 and extra B
     * give query entries A with sync 5 and B with sync 0. A JSONException leaves the object partly
     * filled.
     */
    public JSONObject createUpdateRequestJson(String[] extra, final boolean forceUpdate) {
        final JSONObject result = new JSONObject();
        try {
            long upTo = version;
            final JSONArray query = new JSONArray();
            for (Map.Entry<String, CompanyProfile> e : companies.entrySet()) {
                final JSONObject object = new JSONObject();
                object.put("name", e.getKey());
                if (forceUpdate) {
                    object.put("sync", 0);
                } else {
                    object.put("sync", e.getValue().getVersion());
                }
                query.put(object);

                manager.i("Req update: " + e.getKey() + " " + e.getValue().getVersion() + " object.sync=" + object.get("sync"));
            }
            for (String company : extra) {
                if (!companies.containsKey(company)) {
                    final JSONObject object = new JSONObject();
                    object.put("name", company);
                    object.put("sync", 0L);
                    query.put(object);

                    manager.i("Req update: " + company + " 0");
                }
            }
            result.put("sync-since", upTo);
            result.put("query", query);
            result.put("me", DeviceIdUtil.getDeviceId(manager.application));
        } catch (JSONException e) {
        }
        return result;
    }
    /**
     * Removes the company and every phone whose value equals its name, gathering the keys first
     * and removing them afterwards. Waiter lists never equal a name, so pending lookups are left
     * alone.
     */
    public void removeCompany(String companyName) {
        companies.remove(companyName);

        final List<String> phonesToRemove = new ArrayList<String>();
        for (Map.Entry<String, Object> e : phones.entrySet()) {
            if (companyName.equals(e.getValue())) {
                phonesToRemove.add(e.getKey());
            }
        }
        for (String phoneToRemove: phonesToRemove) {
            phones.remove(phoneToRemove);
        }
    }

    /**
     * Drops the entry whatever it holds; callbacks in a removed waiter list are not called.
     */
    public void removePhone(String companyPhone) {
        phones.remove(companyPhone);
    }

    /**
     * Callers skip any profile entry for which this returns null.
     */
    private JSONObject getProfileDataToUse(JSONObject resultProfile) {
        return CompanyProfile.pickCompanyProfileJSONToUse(manager.application, resultProfile);
    }
}
