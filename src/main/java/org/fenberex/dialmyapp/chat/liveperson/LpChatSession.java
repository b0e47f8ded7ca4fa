/*
 * Runs one chat on top of a visit session. startChat posts an XML chat request, follows the
 * returned Location, and feeds the fetched chat resource to updateChatSession, which records the
 * rel links, updates chatState and forwards new agent lines to messageManager. Visitor text goes
 * out through sendLine as one XML event per line while chatting. Before that it waits in pending,
 * and is either folded into the pre-chat lines when a chat starts or sent once the server reports
 * the chatting state. requestChat and pingVisit wrap the start and refresh steps in runnables that
 * retry every 3 seconds until they succeed, and after the start the chat resource is refetched
 * only on user-driven pings.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.CommonHttpResponse;
import org.fenberex.dialmyapp.userdata.BuildInfo;
import org.fenberex.dialmyapp.userdata.SIM;
import org.fenberex.dialmyapp.userdata.UserData;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class LpChatSession extends LpVisitSession {
    /**
     * Set by updateChatLinks from the chat resource's rel links. sendLine posts to chatEventsLink
     * and pingChat fetches chatNextLink; the others are not read in this class.
     */
    protected  String chatEventsLink;
    protected  String chatSelfLink;
    protected  String chatInfoLink;
    protected  String chatTranscriptRequestLink;
    protected  String chatNextLink;
    protected  String chatVisitSessionLink;

    /**
     * Highest event id handled so far. processEvent acts only on ids strictly above it, so events
     * repeated in later fetches are skipped. startChat resets it to 0.
     */
    private long lastEventId;
    /**
     * Time of the last user-driven fetch of the chat, starting at construction. scheduleNext waits
     * until 5 s after it before running a background check.
     */
    private long lastUpdate = Calendar.getInstance().getTimeInMillis();
    /**
     * Time of the last user activity, meaning a chat start or a user-driven ping. A background
     * check more than 5 minutes after it drops chatState to NONE.
     */
    private long lastUserDrivenUpdate;

    private final String profileName;
    /**
     * Lines the visitor sent before the chat reached CHATTING, oldest first. Each single call is
     * synchronized, but copy-and-clear and iteration lock on the list itself so that they act as
     * one step.
     */
    private final List<String> pending = Collections.synchronizedList(new ArrayList<String>());
    private final Runnable delayedOp = new Runnable() {
        @Override
        public void run() {
            executeDelayed(delayedOp, 10, TimeUnit.SECONDS);
        }
    };

    private ChatState chatState = ChatState.NONE;

    public LpChatSession(BaseApplication lucyApplication, String profileName, String siteId, String domain, String appKey) {
        super(lucyApplication, siteId, domain, appKey);

        this.profileName = profileName;
    }

    /**
     * Turns every character except ASCII letters and digits into a numeric character reference.
     * Whitespace is encoded, ISO control characters are dropped, and code points that are not
     * defined are dropped. For example "a b<" becomes "a&#32;b&#60;".
     */
    static StringBuilder escapeHtmlFull(String text) {
        StringBuilder result = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); ) {
            char c = text.charAt(i);

            if ((c >= 'a' && c <= 'z') ||
                (c >= 'A' && c <= 'Z') ||
                (c >= '0' && c <= '9')) {
                result.append(c);
                i++;
                continue;
            }

            if (Character.isWhitespace(c)) {
                result.append("&#").append((int)c).append(";");
                i++;
                continue;
            }

            if (Character.isISOControl(c)) {
                i++;
                continue;
            }

            // A valid surrogate pair is emitted as one reference for the full code point, for
            // example U+1F600 gives "&#128512;". Two chars are always skipped, so a high surrogate
            // that is not paired consumes the char after it.
            if (Character.isHighSurrogate(c)) {
                if (i + 1 < text.length() && Character.isSurrogatePair(c, text.charAt(i + 1))) {
                    int codePoint = Character.toCodePoint(c, text.charAt(i + 1));
                    if (Character.isDefined(codePoint)) {
                        result.append("&#").append(codePoint).append(";");
                    }
                }
                i += 2;
            } else if (Character.isLowSurrogate(c)) {
                i += 2;
            } else {
                i++;

                if (Character.isDefined(c)) {
                    result.append("&#").append((int) c).append(";");
                }
            }
        }
        return result;
    }

    public ChatState getChatState() {
        return chatState;
    }

    public boolean isValidChatSession() {
        return isValidVisitSession() &&
                chatState != ChatState.NONE &&
                chatState != ChatState.ENDED;
    }

    /**
     * Returns true only when the server answers 201 Created with a Location header and the chat
     * resource fetched from it leaves the session valid: the visit valid and chatState WAITING or
     * CHATTING. Free-text fields are escaped with escapeHtmlFull. preChatLines is inserted as is,
     * because preChatInfo returns ready <line> markup with its values already escaped.
     */
    public boolean startChat(String wsLink, long visitorId, String skill, String serviceQueue, int maxWaitTime, String agentName, String referrer, String preChatLines) {
        boolean ok = false;

        // Event ids of the new chat are compared against a fresh zero, so none is skipped because
        // of an id from an earlier chat.
        lastEventId = 0;
        // Starting a chat counts as user activity, so background polls do not drop it right away.
        lastUserDrivenUpdate = Calendar.getInstance().getTimeInMillis();

        // Must run before the request is built. It also drains the pending lines into the pre-chat
        // text so they are not sent twice; they are put back if the chat does not start.
        final ArrayList<String> drained;
        synchronized (pending) {
            drained = new ArrayList<>(pending);
            preChatLines = preChatInfo(preChatLines);
        }

        StringBuilder data = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<request>" +
                (!TextUtils.isEmpty(skill) ? "<skill>" + escapeHtmlFull(skill) + "</skill>" : "") +
                (!TextUtils.isEmpty(serviceQueue) ? "<serviceQueue>" + escapeHtmlFull(serviceQueue) + "</serviceQueue>" : "") +
                (maxWaitTime > 0 ?  "<maxWaitTime>" + maxWaitTime + "</maxWaitTime>" : "") +
                (!TextUtils.isEmpty(referrer) ? "<chatReferrer>" + escapeHtmlFull(referrer) + "</chatReferrer>" : "") +
                (!TextUtils.isEmpty(agentName) ? "<agent>" + escapeHtmlFull(agentName) + "</agent>" : "") +
                "<userAgent>DialMyApp</userAgent>" +
                (!TextUtils.isEmpty(preChatLines) ? "<preChatLines>" + preChatLines + "</preChatLines>" : "") +
                "<visitorId>" + visitorId + "</visitorId>" +
                "</request>");

        try {
            URI requestURI = new URI(addVersion(wsLink));
            CommonHttpResponse requestResult = getResponseToPostRequest(requestURI, data.toString());

            // Any other outcome, including a null response or a 200, counts as failure.
            ok = requestResult != null && requestResult.getResponseCode() == HttpURLConnection.HTTP_CREATED;

            if (ok) {
                String sessionLink = requestResult.response.getFirstHeader("Location");

                if (sessionLink != null) {
                    updateChatSession(sendGetRequest(new URI(addVersion(sessionLink))));
                    // The chat counts as started only if the fetched resource set a WAITING or
                    // CHATTING state.
                    ok = isValidChatSession();
                } else {
                    ok = false;
                }
            }

        } catch (URISyntaxException e) {
            e(e);
            ok = false;
        }

        if (!ok) {
            // Putting the drained lines back at the front keeps them ahead of any lines queued
            // while the request ran, so their order holds for the next attempt.
            pending.addAll(0, drained);
        }

        return ok;
    }

    /**
     * Appends visitor details to preChatLines as <line> elements: Name, Phones and Emails when
     * present, then always SIM and Android as JSON, then a blank line and each pending message
     * prefixed with the name. For a name "Ann" and phones ["555","556"] it adds "<line>Name:
     * Ann</line><line>Phones: 555, 556</line>" before the SIM line. startChat calls it while
     * holding the pending lock, so its drained copy matches what is cleared here.
     */
    private String preChatInfo(String preChatLines) {
        final UserData userData = new UserData(application);

        JSONObject me = userData.getMe(true);

        String myName = me.optString("name", null);

        if (myName != null) {
            //noinspection StringConcatenationMissingWhitespace
            preChatLines = (preChatLines == null ? "" : preChatLines) +
                            "<line>Name: " + escapeHtmlFull(myName) + "</line>";
        }

        final JSONArray phones = me.optJSONArray("phones");

        if (phones != null && phones.length() > 0) {
            //noinspection StringConcatenationMissingWhitespace
            preChatLines = (preChatLines == null ? "" : preChatLines) +
                            "<line>Phones: ";
            // Each value is escaped on its own, and the ", " separator goes after every value but
            // the last.
            for(int i = 0; i != phones.length(); ++i) {
            //noinspection StringConcatenationMissingWhitespace
                preChatLines = preChatLines + escapeHtmlFull(phones.optString(i)) + (i != phones.length() - 1 ? ", " : "");
            }
            //noinspection StringConcatenationMissingWhitespace
            preChatLines = preChatLines + "</line>";
        }

        final JSONArray emails = me.optJSONArray("emails");

        if (emails != null && emails.length() > 0) {
            //noinspection StringConcatenationMissingWhitespace
            preChatLines = (preChatLines == null ? "" : preChatLines) +
                            "<line>Emails: ";
            for(int i = 0; i != emails.length(); ++i) {
            //noinspection StringConcatenationMissingWhitespace
                preChatLines = preChatLines + escapeHtmlFull(emails.optString(i)) + (i != emails.length() - 1 ? ", " : "");
            }

            //noinspection StringConcatenationMissingWhitespace
            preChatLines = preChatLines + "</line>";
        }

        final SIM sim = userData.getSim();

        //noinspection StringConcatenationMissingWhitespace
        preChatLines = (preChatLines == null ? "" : preChatLines) + "<line>SIM: " + escapeHtmlFull(sim.toJson().toString()) + "</line>";
        //noinspection StringConcatenationMissingWhitespace
        preChatLines += "<line>Android: " + escapeHtmlFull(BuildInfo.instance.toJson().toString()) + "</line>";

        synchronized (pending) {
            if (pending.size() > 0) {
                // A line holding one space separates the device details from the queued messages.
                preChatLines += "<line> </line>";
                for (final String s : pending) {
                    //noinspection StringConcatenationMissingWhitespace
                    preChatLines += "<line>" + (myName != null ? escapeHtmlFull(myName) + ": " : "") + escapeHtmlFull(s) + "</line>";
                }
                // Clearing here keeps these messages from being sent again by updateState once the
                // chat reaches chatting.
                pending.clear();
            }
        }
        return preChatLines;
    }

    /**
     * Applies one fetched chat resource in a set order: links first, then the state from "info",
     * then the events. Events arrive under "event" either as an array or as a single object. Any
     * non-null response also schedules a background check 10 s later, skipped under IS_TEST, and
     * scheduleNext does nothing if the chat is no longer valid.
     */
    private void updateChatSession(JSONObject profile) {
        if(profile != null) {
            JSONObject chatProfile = profile.optJSONObject("chat");

            if (chatProfile != null) {
                updateChatLinks(chatProfile.optJSONArray("link"));
                updateChatInfo(chatProfile.optJSONObject("info"));

                JSONObject events = chatProfile.optJSONObject("events");

                if (events != null) {
                    JSONArray eventArray = events.optJSONArray("event");

                    if(eventArray != null) {
                        processEvents(eventArray);
                    } else {
                        JSONObject event = events.optJSONObject("event");

                        processEvent(event);
                    }
                }
            }

            if (!BaseApplication.IS_TEST) {
                scheduleNext(10000L);
            }
        }
    }

    private void updateChatInfo(JSONObject info) {
        updateState(info);
    }

    private void processEvents(JSONArray events) {
        if(events != null) {
            for (int i = 0; i != events.length(); ++i) {
                JSONObject event = events.optJSONObject(i);

                processEvent(event);
            }
        }
    }

    private void processEvent(final JSONObject ev) {
        if(ev != null) {
            final String type = ev.optString("@type");

            final long eventId = Long.parseLong(ev.optString("@id", "0"));

            if (eventId > lastEventId) {
                lastEventId = eventId;

                if ("state".equals(type)) {
                    updateState(ev);
                } else if ("url".equals(type)) {
                    // url events are ignored
                } else if ("line".equals(type)) {
                    // Lines whose "by" is "you" are the visitor's own and are not echoed back. All
                    // others are tagged with profileName and type "chat" and handed to
                    // messageManager through execute.
                    if (!"you".equals(ev.optString("by"))) {
                        try {
                            ev.put("from", profileName);
                            ev.put("type", "chat");
                        } catch (JSONException e) {
                        }

                        execute(new Runnable() {
                            @Override
                            public void run() {
                                messageManager.onMessage(ev);
                            }
                        });
                    }
                } else if("a2a-transfer".equals(type)) {
                    // agent transfers are not handled
                }
            }
        }
    }

    /**
     * Only "waiting", "chatting" and "ended" change chatState; any other or missing state leaves
     * it as it was.
     */
    private void updateState(JSONObject ev) {
        final String state = ev.optString("state");

        if ("waiting".equals(state)) {
            chatState = ChatState.WAITING;
        } else if ("chatting".equals(state)) {
            chatState = ChatState.CHATTING;

            if (pending.size() > 0) {
                // Copy and clear happen under the lock, so a line added between them is not lost.
                final ArrayList<String> toSend = new ArrayList<>();
                synchronized (pending) {
                    toSend.addAll(pending);
                    pending.clear();
                }

                execute(new Runnable() {
                    @Override
                    public void run() {
                        // Lines go out oldest first. chatState was just set to CHATTING, so
                        // sendLine posts them rather than queueing them again, unless the state
                        // changes before this runs.
                        while(toSend.size() > 0) {
                           String m = toSend.remove(0);
                            sendLine(m);
                        }
                    }
                });
            }
        } else if ("ended".equals(state)) {
            chatState = ChatState.ENDED;
        }
    }

    private void updateChatLinks(JSONArray links) {
        if(links != null) {
            for (int i = 0; i != links.length(); ++i) {
                JSONObject link = links.optJSONObject(i);

                String linkRel = link.optString("@rel");

                if ("events".equals(linkRel)) {
                    chatEventsLink = link.optString("@href", null);
                } else if ("self".equals(linkRel)) {
                    chatSelfLink = link.optString("@href", null);
                } else if ("info".equals(linkRel)) {
                    chatInfoLink = link.optString("@href", null);
                } else if ("transcript-request".equals(linkRel)) {
                    chatTranscriptRequestLink = link.optString("@href", null);
                } else if ("next".equals(linkRel)) {
                    chatNextLink = link.optString("@href", null);
                } else if ("visit-session".equals(linkRel)) {
                    chatVisitSessionLink = link.optString("@href", null);
                }
            }
        }
    }

    /**
     * Schedules a background check after delay, but only while the chat is valid at scheduling
     * time. If the check runs within 5 s of lastUpdate, it waits out the rest: with lastUpdate at
     * 100000 ms and the run at 102000 ms, it reschedules for 3000 ms. Otherwise it calls
     * pingChat(false).
     */
    private void scheduleNext(long delay) {
        if(isValidChatSession() ) {
            executeDelayed(new Runnable() {
                @Override
                public void run() {
                    final long currentTime = Calendar.getInstance().getTimeInMillis();

                    if(currentTime - lastUpdate < 5 * DateUtils.SECOND_IN_MILLIS) {
                        scheduleNext(lastUpdate + 5 * DateUtils.SECOND_IN_MILLIS - currentTime);
                    } else {
                        pingChat(false);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * With userDriven false nothing is fetched: it returns false, and sets chatState to NONE if
     * over 5 minutes have passed since the last user-driven update. With userDriven true it
     * records the activity, fetches chatNextLink and applies it. The result is the session's
     * validity afterwards, or false when the chat was not valid to begin with.
     */
    public boolean pingChat(boolean userDriven) {
        if(isValidChatSession()) {
            final long currentTime = Calendar.getInstance().getTimeInMillis();

            if(!userDriven) {
                if(currentTime - lastUserDrivenUpdate > 5 * DateUtils.MINUTE_IN_MILLIS) {
                    chatState = ChatState.NONE;
                }
                return false;
            } else {
                lastUserDrivenUpdate = currentTime;
                try {
                    updateChatSession(sendGetRequest(new URI(addVersion(chatNextLink))));
                    // lastUpdate is stamped only after the fetch has been applied; a bad link URI
                    // leaves it unchanged.
                    lastUpdate = currentTime;
                } catch (URISyntaxException e) {
                }
            }
        }

        return isValidChatSession();
    }

    public void load() {

    }

    protected void save(JSONObject visit) {

    }

    /**
     * Splitting on "\n" drops trailing empty strings, so "hi\nthere\n" gives the two lines "hi"
     * and "there". While CHATTING, each line is posted as its own XML event to chatEventsLink.
     * Otherwise the lines join pending, and from NONE or ENDED a new chat is also requested with
     * default settings. In WAITING they stay queued until updateState sees the chatting state.
     */
    public void sendLine(String message) {
        final String[] lines = message.split("\n");

        if(chatState == ChatState.CHATTING) {
            URI eventRequestURI = null;
            try {
                eventRequestURI = new URI(addVersion(chatEventsLink));
            } catch (URISyntaxException e) {
            }

            if(eventRequestURI != null) {
                for (String s : lines) {
                    final String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><event type=\"line\"><text>" + escapeHtmlFull(s) + "</text></event>";
                    sendPostRequest(eventRequestURI, data);
                }
            }
        } else {
            Collections.addAll(pending, lines);

            if (chatState == ChatState.NONE || chatState == ChatState.ENDED) {
                requestChat(null, null, 0, null, null, null, null);
            }
        }
    }

    /**
     * Runs on execute and repeats every 3 s until it succeeds. An already valid chat is pinged as
     * user-driven. Without a valid visit, pingVisit first restores the visit and its callback then
     * starts the chat. With a valid visit, the chat is started directly. whenOK may be null and is
     * called only on success.
     */
    public void requestChat(final String skill, final String serviceQueue, final int maxWaitTime, final String agentName, final String referrer, final String preChatLines, final ITypedCallback<LpServerLink> whenOK) {

        execute(new Runnable() {
            @Override
            public void run() {
                if(isValidChatSession()) {
                    okOrRetry(pingChat(true));
                } else {
                    if(!isValidVisitSession()) {

                        pingVisit(new ITypedCallback<LpServerLink>() {
                            @Override
                            public void onSucceed(LpServerLink data) {
                                okOrRetry(isValidVisitSession() && (isValidChatSession() || start()));
                            }
                        });
                    } else {
                        okOrRetry(start());
                    }
                }
            }

            // Re-checks validity, so a chat that became valid meanwhile is not started a second
            // time.
            private boolean start() {
                return  isValidChatSession() ||
                        startChat(visitChatRequestLink, visitorId, skill, serviceQueue, maxWaitTime, agentName, referrer, preChatLines);
            }

            private void okOrRetry(boolean ok) {
                if(!ok) {
                    // this is the enclosing Runnable, so on retry the whole choice in run is made
                    // again.
                    executeDelayed(this, 3, TimeUnit.SECONDS);
                } else if (whenOK != null) {
                    whenOK.onSucceed((LpServerLink) LpChatSession.this);
                }
            }
        });
    }

    /**
     * Works like requestChat but stops at a valid visit: a valid chat is pinged, a valid visit is
     * pinged, and otherwise a new visit is started, retrying every 3 s. whenOK is called without a
     * null check, so callers must pass one.
     */
    public void pingVisit(final ITypedCallback<LpServerLink> whenOK) {
        execute(new Runnable() {
            @Override
            public void run() {
                if(isValidChatSession()) {
                    okOrRetry(pingChat(true));
                } else if(isValidVisitSession()) {
                    okOrRetry(pingVisit());
                } else {
                    okOrRetry(startVisit());
                }
            }

            private void okOrRetry(boolean ok) {
                if(!ok) {
                    executeDelayed(this, 3, TimeUnit.SECONDS);
                } else {
                    whenOK.onSucceed((LpServerLink) LpChatSession.this);
                }
            }
        });
    }

    /**
     * NONE covers both the time before any chat and the time after the idle reset in pingChat.
     * Only WAITING and CHATTING make isValidChatSession true.
     */
    public enum ChatState {
        NONE,
        WAITING,
        CHATTING,
        ENDED
    }
}
