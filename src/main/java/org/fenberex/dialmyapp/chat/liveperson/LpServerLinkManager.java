/*
 * Hands out shared LpServerLink objects and caches each one under a key made from profile, site
 * id, server and app key, so repeated requests reuse the same link. A link is built either from
 * the four strings or from the "chat" object in a company profile's JSON. The callback variants
 * fetch the profile through profileManager first, and startVisit then pings the resulting link.
 * Every read and write of the cache map is synchronized on the map.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class LpServerLinkManager extends Subsystem {

    public LpServerLinkManager(Context context) {
        super(context, "LpServerLinkManager");
    }

    /**
     * Cache of links keyed by buildKey output; guarded by synchronizing on this map.
     */
    private final HashMap<String, LpServerLink> links = new HashMap<String, LpServerLink>();
    private CompanyProfileManager profileManager;

    /**
     * Plain concatenation with no separator, for example "p", "12", "srv", "k" gives "p12srvk".
     */
    public static String buildKey(String profile, String siteid, String defaultServer, String aAppKey){
        return profile + siteid + defaultServer + aAppKey;
    }

    public LpServerLink createServerLink(final String profile, final String siteid, final String defaultServer, final String aAppKey){
        LpServerLink link  = null;

        // Any null site id, server or key yields null and caches nothing; a null profile is still
        // accepted and concatenates as "null".
        if (aAppKey != null && siteid != null && defaultServer != null){
            final String key = buildKey(profile, siteid, defaultServer,  aAppKey);

            // Lookup and insert happen under one lock, so concurrent callers with the same key
            // receive the same link.
            synchronized (links){
                link = links.get(key);

                if (null == link){
                    link = new LpServerLink(application, profile, siteid, defaultServer,  aAppKey);
                    links.put(key, link);
                }
            }
        }

        return link;
    }

    public LpServerLink createServerLink(final CompanyProfile profile){
        LpServerLink serverLink = null;
        if (profile != null && profile.getJSON() != null){
            JSONObject chat = profile.getJSON().optJSONObject("chat");
            if (chat != null){
                // The null fallback makes a missing field come back as null, so the check below
                // rejects incomplete chat settings.
                String aAppKey = chat.optString("api-key", null);
                String siteid = chat.optString("account", null);
                String defaultServer = chat.optString("server", null);
                if (aAppKey != null && siteid != null && defaultServer != null)
                    serverLink = createServerLink(profile.getName(), siteid, defaultServer, aAppKey);
            }
        }

        return serverLink;
    }

    public void createServerLink(final String profile, final ITypedCallback<LpServerLink> callback){
        profileManager.getProfile(profile, new ITypedCallback<CompanyProfile>(){
            @Override
            public void onSucceed(CompanyProfile o) {
                // Receives null when the profile or its chat settings are missing or incomplete.
                callback.onSucceed(createServerLink(o));
            }
        });
    }

    public void startVisit(final String profile, final ITypedCallback<LpServerLink> callback){
        createServerLink(profile, new ITypedCallback<LpServerLink>(){
            @Override
            public void onSucceed(LpServerLink link) {
                // A null link is reported straight to the caller instead of pinging.
                if (link != null)
                    link.pingVisit(callback);
                else
                    callback.onSucceed(null);
            }
        });
    }

    /**
     * The visitKey must be in the buildKey form to find a cached link; an unknown key returns
     * null.
     */
    public LpServerLink getVisit(final String visitKey){
        LpServerLink link  = null;

        synchronized (links){
            link = links.get(visitKey);
        }

        return link;
    }

}
