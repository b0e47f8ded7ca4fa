/*
 * Exposes four actions to the web view: postChat, pingVisit, requestChat and checkAvailability.
 * Each runs on actor, so handle returns ASYNC at once and the answer arrives later through
 * callbackContext. Sessions are looked up in lpServerLinkManager by visit key. stateResult turns a
 * session into a JSON object holding its key and a state string.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import android.text.Html;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.util.Actor;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.webview.SubscribePlugin;

public class LpPlugin extends SubscribePlugin {
    private MessageManager messageManager;
    private Actor actor;
    private LpServerLinkManager lpServerLinkManager;

    @Override
    protected ResType handle(final String action, final CordovaArgs args, final CallbackContext callbackContext, boolean restored) throws JSONException {

        // The args are recipient, subject, link and visit key. The chat is recorded through
        // messageManager and success is sent before the session is touched. The link text, with
        // HTML removed by Html.fromHtml, is then sent as a chat line, which may queue it and start
        // a chat if none is running.
        if("postChat".equals(action)) {
            actor.execute(new Runnable() {
                @Override
                public void run() {
                    String to = args.optString(0);
                    String subj = args.optString(1);
                    String link = args.optString(2);
                    String vkey = args.optString(3);
                    messageManager.postChat(to, subj, link);
                    callbackContext.success();

                    LpServerLink session = lpServerLinkManager.getVisit(vkey);

                    if(session != null) {
                        session.sendLine(Html.fromHtml(link).toString());
                    }
                }
            });
            return ResType.ASYNC;
        } else if("pingVisit".equals(action)) {
            actor.execute(new Runnable() {
                @Override
                public void run() {
                    String profileName = args.optString(0);
                    String vkey = args.optString(1);

                    ITypedCallback<LpServerLink> whenOK = new ITypedCallback<LpServerLink>() {
                        @Override
                        public void onSucceed(LpServerLink session) {
                            stateResult(session, callbackContext);
                        }
                    };

                    LpServerLink linkSession = lpServerLinkManager.getVisit(vkey);

                    if(linkSession != null) {
                        linkSession.pingVisit(whenOK);
                    } else {
                        lpServerLinkManager.startVisit(profileName, whenOK);
                    }
                }
            });
            return ResType.ASYNC;
        } else if("requestChat".equals(action)) {
            actor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject params = args.optJSONObject(0);

                    if(params != null) {
                        String vkey = params.optString("visitKey", null);
                        LpServerLink linkSession = lpServerLinkManager.getVisit(vkey);

                        if(linkSession != null) {
                            String skill = params.optString("skill", null);;
                            String serviceQueue = params.optString("serviceQueue", null);;
                            // 86400 is used when the page gives no maxWaitTime; startChat adds a
                            // maxWaitTime element only for values above 0.
                            int maxTimeout = params.optInt("maxWaitTime", 86400);;
                            String agentName = params.optString("agent", null);;

                            linkSession.requestChat(skill, serviceQueue, maxTimeout, agentName, null, null, new ITypedCallback<LpServerLink>() {
                                @Override
                                public void onSucceed(LpServerLink session) {
                                    stateResult(session, callbackContext);
                                }
                            });
                            // Returning here keeps the fallback "unknown server" answer from also
                            // being sent. The real answer comes from the callback once the chat is
                            // valid.
                            return;
                        }
                    }

                    // Reached when params are missing or no session has that visit key.
                    stateResult(null, callbackContext);
                }
            });
            return ResType.ASYNC;
        } else if("checkAvailability".equals(action)) {
            actor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject params = args.optJSONObject(0);
                    int waitTime = -1;

                    if(params != null) {
                        String vkey = params.optString("visitKey", null);
                        LpServerLink linkSession = lpServerLinkManager.getVisit(vkey);

                        if(linkSession != null) {
                            String skill = params.optString("skill", null);;
                            String serviceQueue = params.optString("serviceQueue", null);;
                            // Here -1 marks "no limit given", and only that allows the wait-time
                            // estimate and the probes below.
                            int maxTimeout = params.optInt("maxWaitTime", -1);;
                            String agentName = params.optString("agent", null);;

                            if(linkSession.checkAvailability(skill, serviceQueue, maxTimeout, agentName)) {
                                waitTime = 0;
                            } else if(maxTimeout == -1 && TextUtils.isEmpty(agentName)) {
                                waitTime = linkSession.checkWaitTime(skill, serviceQueue);

                                if(waitTime < 0) {
                                    if(linkSession.checkAvailability(skill, serviceQueue, 5 * 60, agentName)) {
                                        waitTime = 5 * 60;
                                    } else if(linkSession.checkAvailability(skill, serviceQueue, 10 * 60, agentName)) {
                                        waitTime = 10 * 60;
                                    } else if(linkSession.checkAvailability(skill, serviceQueue, 15 * 60, agentName)) {
                                        waitTime = 15 * 60;
                                    } else if(linkSession.checkAvailability(skill, serviceQueue, 30 * 60, agentName)) {
                                        waitTime = 30 * 60;
                                    }
                                }
                            }
                        }
                    }

                    callbackContext.success(waitTime);
                }
            });
            return ResType.ASYNC;
        }

        // Any other action also returns ASYNC but never answers the callback.
        return ResType.ASYNC;
    }

    /**
     * Maps a session to a state. No session gives "unknown server". A valid chat gives "waiting
     * chat" in WAITING and "chatting" otherwise. A valid visit without a chat gives "connected",
     * and anything else gives "connecting". visitKey is included for every non-null session.
     */
    private void stateResult(LpServerLink session, CallbackContext callbackContext) {
        JSONObject res = new JSONObject();

        try {
            if(session == null) {
                res.put("state", "unknown server");
            } else {
                res.put("visitKey", session.key);

                if(session.isValidChatSession()) {
                    if(session.getChatState() == LpChatSession.ChatState.WAITING) {
                        res.put("state", "waiting chat");
                    } else {
                        res.put("state", "chatting");
                    }
                } else if(session.isValidVisitSession()) {
                    res.put("state", "connected");
                } else {
                    res.put("state", "connecting");
                }
            }
        } catch (JSONException e) {
        }

        callbackContext.success(res);
    }
}
