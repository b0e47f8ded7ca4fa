/*
 * Opens, restores and keeps alive a chat visit session on a REST server, using the visit links
 * that LpVisitLinks holds. startVisit first makes sure those links are loaded, then either pings
 * an existing session or restores one saved for the site. Failing that, it creates a new visit
 * with a POST, follows the returned Location, and stores the rel links found there. It then PUTs
 * keep-alive, reads info and PUTs custom variables before persisting. validVisitSession and
 * validTill together decide whether the session is valid. checkAvailability and checkWaitTime
 * start a visit lazily before querying, and save and load write the session fields under matching
 * JSON keys.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.CommonHttpResponse;
import org.fenberex.dialmyapp.userdata.BuildInfo;
import org.fenberex.dialmyapp.userdata.SIM;
import org.fenberex.dialmyapp.userdata.UserData;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class LpVisitSession extends LpVisitLinks {
	/**
	 * Set true only by updateVisitSession finding a link array or by load seeing an unexpired
	 * validTill; isValidVisitSession also requires valid visit links.
	 */
	private boolean			validVisitSession;
	public long				visitorId;
	/**
	 * Wall-clock milliseconds, derived in setValidTill from the current time plus keepAlivePeriod
	 * seconds.
	 */
	public long				validTill;
	/**
	 * Seconds, taken from a Cache-Control max-age; while it is 0, setValidTill makes validTill
	 * equal to the current time.
	 */
	public long				keepAlivePeriod;
	public String			visitSelfLink;
	public String			visitInfoLink;
	public String			visitCustomVariablesLink;
	public String			visitSegmentsLink;
	public String			visitKeepAliveLink;
	public String			visitChatRequestLink;
	public String			visitPrechatSurveyLink;
	public String			visitOfflineSurveyLink;

	public LpVisitSession(BaseApplication LucyApplication, String Siteid, String Server, String Appkey) {
		super(LucyApplication, Siteid, Server, Appkey);
	}
	
	public boolean isValidVisitSession() {
		return isValidVisitLinks() && validVisitSession;
	}
	
	/**
	 * Runs on the application's executor and reports through onSucceed in every case, passing the
	 * link when the session ended up valid and null otherwise, including when the visit links
	 * could not be initialised.
	 */
	public static void startVisit(final BaseApplication LucyApplication, final String profile, final String siteid, final String server, final String appkey, final ITypedCallback<LpServerLink> callback) {
		LucyApplication.execute(new Runnable() {
			@Override
			public void run() {
				LpServerLink result = new LpServerLink(LucyApplication, profile, siteid, server, appkey);
				result.initVisitLinks();
				if(result.isValidVisitLinks()) {
					if(result.isValidVisitSession()) {
						result.pingVisit();
					} else {
						result.startVisit(result.visitLinksVisit);
					}
					callback.onSucceed(result.isValidVisitSession() ? result : null);
				} else {
					callback.onSucceed(null);
				}
			}
		});
	}
	
	public boolean startVisit() {
		if(!isValidVisitLinks())
			initVisitLinks();
		if(isValidVisitLinks()) {
			if(isValidVisitSession()) {
				pingVisit();
			} else {
				startVisit(visitLinksVisit);
			}
		}
		return isValidVisitSession();
	}
	
	/**
	 * Starts a visit if needed, then adds each non-empty filter to the availability URL,
	 * URL-encoded; for example skill "a b" appends "&skill=a+b", and a maxWaitTime of 0 or less is
	 * left out. Any exception, or a missing or false availability field, gives false.
	 */
	public boolean checkAvailability(String skill, String serviceQueue, int maxWaitTime, String agent) {
		if(!isValidVisitSession())
    		startVisit();
		boolean avail = false;
    	if(isValidVisitSession())
	    	try {
				final StringBuilder url = new StringBuilder(addVersion(visitLinksAvailability));
				if(null != skill && skill.length() > 0) {
					url.append("&skill=").append(URLEncoder.encode(skill, "UTF-8"));
				}
				if(null != serviceQueue && serviceQueue.length() > 0) {
					url.append("&serviceQueue=").append(URLEncoder.encode(serviceQueue, "UTF-8"));
				}
				if(maxWaitTime > 0) {
					url.append("&maxWaitTime=").append(maxWaitTime);
				}
				if(null != agent && agent.length() > 0) {
					url.append("&agent=").append(URLEncoder.encode(agent, "UTF-8"));
				}
		        final URI	vq	= new URI(url.toString());
				final JSONObject resp = sendGetRequest(vq);
				if(null != resp && resp.optBoolean("availability"))
					avail = true;
			} catch (Exception e) {}
		return avail;
	}

	/**
	 * Returns -1 when no session can be started, when the request throws, or when the response
	 * lacks estimatedWaitTime.
	 */
	public int checkWaitTime(String skill, String serviceQueue) {
		if(!isValidVisitSession())
    		startVisit();
		int waitTime = -1;
    	if(isValidVisitSession())
	    	try {
				final StringBuilder url = new StringBuilder(addVersion(visitLinksEstimatedWaitTime));
				if(null != skill && skill.length() > 0) {
					url.append("&skill=").append(URLEncoder.encode(skill, "UTF-8"));
				}
				if(null != serviceQueue && serviceQueue.length() > 0) {
					url.append("&serviceQueue=").append(URLEncoder.encode(serviceQueue, "UTF-8"));
				}
		        final URI	vq	= new URI(url.toString());
				final JSONObject resp = sendGetRequest(vq);
				if(null != resp)
					waitTime = resp.optInt("estimatedWaitTime", -1);
			} catch (Exception e) {}
		return waitTime;
	}
	
	/**
	 * The flag is cleared first, so a null response or a missing visitId or link array leaves the
	 * session invalid. Link fields whose rel is absent keep their previous values, and unknown rel
	 * values are ignored.
	 */
	public void updateVisitSession(JSONObject v) {
		validVisitSession = false;
		if(null == v)
			return;
		JSONObject visitId = v.optJSONObject("visitId");
		if(null == visitId)
			return;
		JSONArray links = visitId.optJSONArray("link");
		if(null == links)
			return;
		validVisitSession = true;
		for(int i = 0; i != links.length(); i++) {
			// Reuses visitId to hold each link entry in turn.
			visitId = links.optJSONObject(i);
			final String rel = visitId.optString("@rel");
			if("self".equals(rel)) {
				visitSelfLink = visitId.optString("@href", null);
			} else if("chat-request".equals(rel)) {
				visitChatRequestLink = visitId.optString("@href", null);
			} else if("keep-alive".equals(rel)) {
				visitKeepAliveLink = visitId.optString("@href", null);
			} else if("info".equals(rel)) {
				visitInfoLink = visitId.optString("@href", null);
			} else if("custom-variables".equals(rel)) {
				visitCustomVariablesLink = visitId.optString("@href", null);
			} else if("segments".equals(rel)) {
				visitSegmentsLink = visitId.optString("@href", null);
			} else if("prechat-survey".equals(rel)) {
				visitPrechatSurveyLink = visitId.optString("@href", null);
			} else if("offline-survey".equals(rel)) {
				visitOfflineSurveyLink = visitId.optString("@href", null);
			}
		}
	}
	@Override
	public JSONObject save() {
		// Extends the superclass JSON; the keys match those load reads, including visitorId stored
		// as "versionId".
		JSONObject res = super.save();
		try {
			res.put("versionId",			visitorId);
			res.put("validTill",			validTill);
			res.put("self",					visitSelfLink);
			res.put("info",					visitInfoLink);
			res.put("customVariables",		visitCustomVariablesLink);
			res.put("segments",				visitSegmentsLink);
			res.put("keepAlive",			visitKeepAliveLink);
			res.put("visitChatRequestLink",	visitChatRequestLink);
			res.put("prechatSurvey",		visitPrechatSurveyLink);
			res.put("offlineSurvey",		visitOfflineSurveyLink);
		} catch (JSONException e) {
			// shouldn't happen...
		}
		return res;
	}

	/**
	 * visitorId is restored even when the session has expired, so a new visit request can carry
	 * the earlier id. Links are restored only while validTill lies in the future.
	 */
	public void load(JSONObject context) {
		visitorId	= context.optLong("versionId");
		validTill	= context.optLong("validTill");
		final long	now = Calendar.getInstance().getTimeInMillis();
		if(validTill > now) {
			validVisitSession = true;
			visitSelfLink				= context.optString("self", null);
			visitInfoLink				= context.optString("info", 	null);
			visitCustomVariablesLink	= context.optString("customVariables", null);
			visitSegmentsLink			= context.optString("segments", 	null);
			visitKeepAliveLink			= context.optString("keepAlive",	null);
			visitChatRequestLink		= context.optString("visitChatRequestLink",	null);
			visitPrechatSurveyLink		= context.optString("prechatSurvey", 		null);
			visitOfflineSurveyLink		= context.optString("offlineSurvey", 	null);
		} else {
			validVisitSession = false;
		}
	}
	
	/**
	 * A maxAge of 0 keeps the current period and only moves the start to now; for example maxAge
	 * 300 sets validTill to now plus 300000 ms.
	 */
	public void setValidTill(long maxAge) {
		if(0 != maxAge) 
			keepAlivePeriod			= maxAge;
		validTill					= Calendar.getInstance().getTimeInMillis() + keepAlivePeriod * 1000;
	}
	
	public void setVisitorId(JSONObject info) {
		if(null != info)
			visitorId	= info.optJSONObject("info").optLong("visitorId"); 
	}
	
	/**
	 * Returns at once if the flag is already set. Otherwise it tries the saved state for this
	 * siteid, and only when that is missing or expired does it POST a new visit. The POST must
	 * answer 201 Created, whose Location header names the new visit resource.
	 */
	public boolean startVisit(final String urlVisitor) {
		if(validVisitSession)
			return true;
		JSONObject result = getLivepersonInfo();
		// restore a saved session for this site, if any
		JSONObject link = result.optJSONObject(siteid);
		if(null != link) {
			result = result.optJSONObject(siteid);
			load(result);
		}
		if(!validVisitSession) {
			// The visitorId element is omitted while visitorId is 0, so the server treats the
			// request as a new visitor.
			final String xml = 
					"<request>" + 
    				"<userAgent>" + "DialMyApp" + "</userAgent>" +
					(0 == visitorId ? "" : "<visitorId>" + visitorId + "</visitorId>") +
					"</request>";
			URI	vq	= null;
			CommonHttpResponse p = null;
			try {
				// On a bad URI the error is logged and vq stays null, yet the POST is still
				// attempted with it.
				vq	= new URI(addVersion(urlVisitor));
			} catch (URISyntaxException e) {
				e(e);
			}
			p	= getResponseToPostRequest(vq, xml);
			if(null != p && p.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
				String hdr = p.response.getFirstHeader("Location");
				try {
					vq	= new URI(addVersion(hdr));
					link = sendGetRequest(vq);
					updateVisitSession(link);
					// PUT "keep-alive"
					vq	= new URI(addVersion(visitKeepAliveLink));
					p	= getResponseToPutRequest(vq, "");
					hdr = null == p ? null : p.response.getFirstHeader("Cache-Control");
					hdr = null == p ? null : p.response.getFirstHeader("Cache-Control");
					if(null != hdr) {
						final long maxAge = getMaxAge(hdr);
						if(0 < maxAge) 
							setValidTill(maxAge);
					}
					vq	= new URI(addVersion(visitInfoLink));
					result = sendGetRequest(vq);
					// Each later successful request calls setValidTill(0), pushing expiry forward
					// from the current time by the current period.
					if(null != result) {
						setValidTill(0);
						setVisitorId(result);
					}
					vq	= new URI(addVersion(visitCustomVariablesLink));
					result = sendPutRequest(vq, customVars());
					if(null != result)
						setValidTill(0);
					savePrefs();
				} catch (URISyntaxException e) {
					e(e);
				}
			}
		}
		// Any status other than 201 leaves the flag as it was after the load attempt.
		return validVisitSession;
	}
	
	// max-age in seconds from a Cache-Control header, -1 if absent or caching is disabled
	private static long getMaxAge(String cacheControl) {
		// Scans the directives in order and returns at the first decisive one: "private,
		// max-age=60" gives 60, while "no-cache, max-age=60" gives -1. An unparsable max-age is
		// skipped and scanning continues.
		long maxAge = -1;
		if(null != cacheControl) {
			final String[] parts = cacheControl.split(",");
			for(int i = 0; i < parts.length; i++) {
				final String part = parts[i].trim();
				if(part.equals("no-cache") || part.equals("no-store"))
					return maxAge;
				if(part.startsWith("max-age=")) {
					try {
						return Long.parseLong(part.substring(8));
					} catch (Exception e ) {}
				}
			}
		}
		return maxAge;
	}

	private static String escapeXml(String s) {
		if(null == s)
			return null;
		// The ampersand is replaced first so the entities produced by the later replacements are
		// not escaped again; for example "a<b" becomes "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private String customVars() {
		// Builds the XML body for the custom-variables PUT from the user's own profile. Name,
		// phones and emails are added only when present, and phones and emails are joined with
		// ",\n", so ["1","2"] becomes "1,\n2". Build and SIM details are always appended as their
		// toJson text.
		final StringBuilder sb = new StringBuilder("<customVariables>");
    	UserData	ud = new UserData(application);
		JSONObject me = ud.getMe(true);
		String	n = me.optString("name", null);
		if(null != n)
			sb.append("<customVariable><name>VisitorName</name><value>").append(escapeXml(n)).append("</value></customVariable>");
		final JSONArray phones = me.optJSONArray("phones");
		if(null != phones && phones.length() > 0) {
			sb.append("<customVariable><name>VisitorPhones</name><value>");
			for(int i = 0; i != phones.length(); i++) {
				sb.append(escapeXml(phones.optString(i)));
				if(i != phones.length() - 1)
					sb.append(",\n");
			}
			sb.append("</value></customVariable>");
		}
		final JSONArray emails = me.optJSONArray("emails");
		if(null != emails && emails.length() > 0) {
			sb.append("<customVariable><name>VisitorEmails</name><value>");
			for(int i = 0; i != emails.length(); i++) {
				sb.append(escapeXml(emails.optString(i)));
				if(i != emails.length() - 1)
					sb.append(",\n");
			}
			sb.append("</value></customVariable>");
		}
		BuildInfo bi = BuildInfo.instance;
		sb.append("<customVariable><name>VisitorAndroid</name><value>").append(bi.toJson()).append("</value></customVariable>");
		SIM sim	= ud.getSim();
		sb.append("<customVariable><name>VisitorSim</name><value>").append(sim.toJson()).append("</value></customVariable>");
		sb.append("</customVariables>");
		return sb.toString();
	}
	
	public boolean pingVisit() {
		try {
			// Refetches the visit's self link; a null or malformed response clears the flag
			// through updateVisitSession. An invalid URI skips every step and returns the current
			// state.
			URI vq	= new URI(addVersion(visitSelfLink));
			JSONObject r = sendGetRequest(vq);
			updateVisitSession(r);
			setValidTill(0);
			savePrefs();
		} catch( URISyntaxException e) {
		}
		return isValidVisitSession();
	}
}
