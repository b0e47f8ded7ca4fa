/*
 * Fetches an account document from the server and copies the hrefs of its chat-related links into
 * public fields, with a flag recording whether a link list was found. The blocking initVisitLinks
 * does the fetch; the Runnable variant only polls the flag on the actor every three seconds until
 * it is set, then runs the given task. Per-site data is stored as one JSON object in preferences,
 * keyed by site id, through savePrefs and the livepersonInfo accessors.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

public class LpVisitLinks extends LpProtocol {

    /**
     * Set only by updateVisitLinks: true once a response contained an account.link array.
     */
    private boolean validVisitLinks;
    public String visitLinksChatRequest;
    public String visitLinksAvailability;
    public String visitLinksEstimatedWaitTime;
    public String visitLinksAgentSession;
    public String visitLinksVisit;


    private static final String LIVEPERSON_INFO = "livepersonInfo";

    public LpVisitLinks(BaseApplication application, String aSiteid, String aDefaultServer, String aAppKey) {
        super(application, aSiteid, aDefaultServer, aAppKey);
    }

    public LpVisitLinks(BaseApplication application, String aSiteid, String aDefaultServer, String anAppKey, String aAppSecret, String aTokenKey, String aTokenSecret) {
        super(application, aSiteid, aDefaultServer, anAppKey, aAppSecret, aTokenKey, aTokenSecret);
    }

    public boolean isValidVisitLinks() {
        return validVisitLinks;
    }

    /**
     * This Runnable never fetches anything itself; it reschedules itself until another call has
     * made the links valid, with no retry limit.
     */
    public void initVisitLinks(final Runnable whenOK) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (isValidVisitLinks()) {
                    whenOK.run();
                } else {
                    // poll again until the links have been loaded
                    executeDelayed(this, 3, TimeUnit.SECONDS);
                }
            }
        });
    }

    public boolean initVisitLinks() {
        JSONObject json;
        try {
            final String urlString = protocol + "://" + server + "/api/account/" + siteid;
            final URI url = new URI(addVersion(urlString));
            json = sendGetRequest(url);
        } catch (URISyntaxException e) {
            // A malformed URL returns false and leaves the valid flag and hrefs as they were.
            return false;
        }
        // A null response reaches updateVisitLinks, which then marks the links invalid.
        updateVisitLinks(json);
        return isValidVisitLinks();
    }


    public void updateVisitLinks(final JSONObject json) {
        // The flag is cleared first so a failed parse reports invalid; hrefs from an earlier
        // successful update are not cleared.
        validVisitLinks = false;
        if (json != null) {
            final JSONObject statusAccount = json.optJSONObject("account");
            if (statusAccount != null) {
                final JSONArray statusLinks = statusAccount.optJSONArray("link");
                if (statusLinks != null) {
                    // Valid as soon as the array exists, even if it is empty or lacks some of the
                    // relations below.
                    validVisitLinks = true;
                    for (int i = 0; i != statusLinks.length(); i++) {
                        JSONObject link = statusLinks.optJSONObject(i);
                        // Relations are matched exactly; unknown ones are ignored, and a repeated
                        // relation overwrites the earlier href.
                        final String rel = link.optString("@rel");
                        if ("chat-request".equals(rel)) {
                            visitLinksChatRequest = link.optString("@href", null);
                        } else if ("chat-availability".equals(rel)) {
                            visitLinksAvailability = link.optString("@href", null);
                        } else if ("chat-estimatedWaitTime".equals(rel)) {
                            visitLinksEstimatedWaitTime = link.optString("@href", null);
                        } else if ("agent-session".equals(rel)) {
                            visitLinksAgentSession = link.optString("@href", null);
                        } else if ("visit".equals(rel)) {
                            visitLinksVisit = link.optString("@href", null);
                        }
                    }
                }
            }
        }
    }

    public JSONObject getLivepersonInfo() {
        JSONObject result;
        try {
            // A missing preference reads as "{}", and unparsable stored text falls back to an
            // empty object.
            result = new JSONObject(application.getPreferences().getString(LIVEPERSON_INFO, "{}"));
        } catch (JSONException jsonErr) {
            result = new JSONObject();
        }
        return result;
    }

    public void setLivepersonInfo(JSONObject livepersonInfo) {
        application.getPreferences().putString(LIVEPERSON_INFO, livepersonInfo.toString());
    }

    public void clearLivepersonInfo() {
        application.getPreferences().putString(LIVEPERSON_INFO, "{}");
    }


    public void savePrefs() {
        try {
            final JSONObject livepersonInfo = getLivepersonInfo();
            // Read-modify-write: replaces only this site's entry and keeps the other sites'
            // entries. A JSONException leaves the preferences unchanged.
            livepersonInfo.put(siteid, save());
            setLivepersonInfo(livepersonInfo);
        } catch (JSONException e) {
        }
    }

    public JSONObject save() {
        // Returns an empty object, so savePrefs stores {} under the site id unless a subclass
        // overrides it.
        return new JSONObject();
    }
}
