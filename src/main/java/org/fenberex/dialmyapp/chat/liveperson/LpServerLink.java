package org.fenberex.dialmyapp.chat.liveperson;

import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * The link of one company profile to its chat server: the visit and the chat on it. The page knows
 * it by its key (LpServerLinkManager.buildKey), which it passes back as the visit key.
 */
public class LpServerLink extends LpChatSession {
    public final String key;

    public LpServerLink(BaseApplication application, String profile, String siteid, String server, String appKey) {
        super(application, profile, siteid, server, appKey);
        key = LpServerLinkManager.buildKey(profile, siteid, server, appKey);
    }
}
