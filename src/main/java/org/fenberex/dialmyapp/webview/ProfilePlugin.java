/*
 * Serves JavaScript calls from the Cordova web view about company profiles, their messages and
 * stored preferences, and pushes change events to a single subscriber. handle dispatches on the
 * action name. subscribe stores the callback and answers on a background thread; getByName and
 * getByPhone answer at once; the other actions do their work only when handle is called with
 * secondary set. Message and profile listeners, registered in initialize and removed in onDestroy,
 * turn manager events into JSON sent over the stored subscription callback. prepareNotify builds
 * the profile list plus an optional loaded profile named by the last subscribe call.
 */
package org.fenberex.dialmyapp.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.CompanyPhone;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;
import org.fenberex.dialmyapp.userdata.UserData;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

public class ProfilePlugin extends SubscribePlugin {
	public static final String ACTION_SUBSCRIBE = "subscribe";
	public static final String ACTION_GET_BY_NAME = "getByName";
	public static final String ACTION_GET_BY_PHONE = "getByPhone";
	public static final String ACTION_REMOVE_MESSAGE = "removeMessage";
	public static final String ACTION_REMOVE_ALL_MESSAGES = "removeAllMessages";
	public static final String ACTION_READ_UNREAD_MESSAGE = "readUnreadMessage";
	public static final String ACTION_POST_CHAT = "postChat";
	public static final String ACTION_READ_ALL = "readAll";
	public static final String ACTION_GET_PREFS = "getPrefs";
	public static final String ACTION_SET_PREFS = "setPrefs";
	public static final String ACTION_GET_PREFS_IN_FILE = "getPrefsInFile";
	public static final String ACTION_GET_MI_TELCEL_ID = "getMiTelcelId";

	public static final String ACTION_PARAM_EVENT = "event";
	public static final String ACTION_PARAM_VALUE_ON_SUBSCRIBED = "onsubscribed";
	public static final String ACTION_PARAM_LOADED = "loaded";
	public static final String ACTION_PARAM_PROFILES = "profiles";
	public static final String ACTION_PARAM_PROFILE = "profile";
	public static final String ACTION_PARAM_LOGO = "logo";
	public static final String ACTION_PARAM_SEARCH_TITLE = "search-title";
	public static final String ACTION_PARAM_PREFS = "prefs";
	public static final String ACTION_PARAM_USER = "user";
	
	private MessageManager messageManager;
	/**
	 * Profile lookups go through profileManager, while listeners and user preferences go through
	 * companyProfileManager. Neither is assigned within this class.
	 */
	private CompanyProfileManager profileManager;
	private CompanyProfileManager companyProfileManager;
	private UserDataManager userDataManager;

	
	private MyMessageListener messageListener = new MyMessageListener();
	private CompanyProfileManager.Listener profileListener = new MyProfileListener();
	
	/**
	 * Profile name from the most recent subscribe call. prepareNotify reads it for every later
	 * subscribe and profile-update event, and an empty value leaves out the loaded entry.
	 */
	private String toGet = null;	
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Listeners are added after the base initialization. onDestroy removes them in reverse
		// order before the base teardown.
		messageManager.addListener(messageListener);
		companyProfileManager.addListener(profileListener);
	}
	
	@Override
	public void onDestroy() {
		companyProfileManager.removeListener(profileListener);		
		messageManager.removeListener(messageListener);
		super.onDestroy();
	}

	@Override
	protected ResType handle(final String action, final CordovaArgs args, final CallbackContext callbackContext, boolean secondary) throws JSONException {
		if (ACTION_SUBSCRIBE.equals(action)) {
			// Each subscribe replaces the stored callback, so only the latest subscriber receives
			// listener events.
			this.subscribeCallback = callbackContext;
			new Thread(new Runnable() {
				public void run() {
					JSONObject result = new JSONObject();
					try {
						// JSONArray's optString gives an empty string when no argument is passed,
						// and that leaves out the loaded entry.
						toGet = args.optString(0);
						result.put(ACTION_PARAM_EVENT, ACTION_PARAM_VALUE_ON_SUBSCRIBED);
						result.put(ACTION_PARAM_USER, new UserData(cordova.getActivity()).toJson(true, true));

						prepareNotify(result);
					}
					catch (JSONException ignore) {}
					// Sent even if a JSON error interrupted building it, with whatever fields had
					// been put so far.
					sendAsyncResult(result);
				}
			}).start();
			// The answer goes out later through sendAsyncResult, which keeps the callback open for
			// further events.
			return ResType.ASYNC;
		}
		else if (ACTION_GET_BY_NAME.equals(action)) {
			String profileName = args.optString(0);
			CompanyProfile profile = profileManager.getProfile(profileName);
			if (profile != null) {
				// getMessages receives a copy, so anything it adds lands in that copy rather than
				// in the profile's own JSON.
				callbackContext.success(messageManager.getMessages(copyJson(profile.getJSON()), profile.getName()));	
			}
			else {
				// An unknown name still succeeds, with an empty object.
				callbackContext.success(new JSONObject());
			}
			return ResType.WRONG;
		}
		else if (ACTION_GET_BY_PHONE.equals(action)) {
			String phoneNumber = args.optString(0);
			CompanyPhone phone = profileManager.getPhone(phoneNumber);
			if (phone != null) {
				callbackContext.success(messageManager.getMessages(copyJson(phone.companyProfile.getJSON()), phone.companyProfile.getName()));
			}
			else {
				callbackContext.success(new JSONObject());
			}
			return ResType.WRONG;
		}
		else if (ACTION_REMOVE_MESSAGE.equals(action)) {
			// With secondary false, this action and each one below only return ASYNC_POOL. The
			// work and the reply happen on a call with secondary true.
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profileName = args.optString(0);
			int msgId = args.optInt(1);
			messageManager.doRemove(profileName, msgId);
			callbackContext.success();
			return ResType.WRONG;
		}
		else if (ACTION_REMOVE_ALL_MESSAGES.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profileName = args.optString(0);
			messageManager.doRemoveAllMessages(profileName);
			callbackContext.success();
			return ResType.WRONG;
		}
		else if (ACTION_READ_UNREAD_MESSAGE.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profileName = args.optString(0);
			int msgId = args.optInt(1);
			boolean unread = args.optBoolean(2);
			messageManager.doReadUnread(profileName, msgId, unread);
			callbackContext.success();
			return ResType.WRONG;
		}
		else if (ACTION_POST_CHAT.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String to = args.optString(0);
			String subj = args.optString(1);
			String data = args.optString(2);
			messageManager.postChat(to, subj, data);
			callbackContext.success();
			return ResType.WRONG;
		}
		else if (ACTION_READ_ALL.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profile = args.optString(0);
			messageManager.readAll(profile);
			callbackContext.success();
			return ResType.WRONG;
		}	
		else if (ACTION_GET_PREFS.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profileName = args.optString(0);
			callbackContext.success(new JSONObject(getProfilePrefs(profileName)));
			return ResType.WRONG;
		}
		else if (ACTION_SET_PREFS.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String profileName = args.optString(0);
			JSONObject json = args.optJSONObject(1);
			// Preferences are stored as JSON text keyed by profile name, and then an update is
			// attempted through the user data manager.
			companyProfileManager.getUserPrefs().putString(profileName, json.toString());
			userDataManager.trySendUpdate(false);
			callbackContext.success();
			return ResType.WRONG;
		}
		else if (ACTION_GET_PREFS_IN_FILE.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			String fileName = args.optString(0);
			String keyName = args.optString(1);
			String type = args.optString(2);
			String data = getPreference(fileName, keyName, type);
			callbackContext.success(data);			
			return ResType.WRONG;
		}
		else if (ACTION_GET_MI_TELCEL_ID.equals(action)) {
			if (!secondary) {
				return ResType.ASYNC_POOL;
			}
			callbackContext.success(InjectingRef.getManager(application).get(PhoneNumberDetectionManager.class).getMiTelcelPhoneId());
			return ResType.WRONG;			
		}
		// Unrecognised actions send no reply and return WRONG.
		return ResType.WRONG;
	}
	
	/*
	 * 
	 *     profiles: [list of notification],  --contains ids: {at least profile:String, logo:String, unread:boolean, message:String}
		   user: {},
		   loaded: { --optional, should be in $scope
			 id: .... 
			 logo: base64url...
			 prefs: ---
			 messsages: [list of notification] 
		},
		event: "onsubscribed", 'messagereceived', ...		
	 */
	
	private void prepareNotify(JSONObject result) throws JSONException {		
		// The loaded entry needs both a non-empty toGet and a known profile. It holds the messages
		// for a copy of the profile JSON, plus the logo and stored prefs.
		if (!TextUtils.isEmpty(toGet)) {
			CompanyProfile profile = profileManager.getProfile(toGet);
			if (profile != null) {
				JSONObject load = messageManager.getMessages(copyJson(profile.getJSON()), profile.getName());
				load.put(ACTION_PARAM_LOGO, profile.getLogo());
				load.put(ACTION_PARAM_PREFS, new JSONObject(getProfilePrefs(profile.getName())));
				result.put(ACTION_PARAM_LOADED, load);
			}
		}

		JSONArray profiles = new JSONArray();
		// Each company becomes an entry with its name, logo and search title. The entry is passed
		// through getUnread, and the object that call returns is what goes into the array.
		for (CompanyProfile currCompany : profileManager.getCompanies()){
			JSONObject currProfile = new JSONObject();
			currProfile.put(ACTION_PARAM_PROFILE, currCompany.getName());
			currProfile.put(ACTION_PARAM_LOGO, currCompany.getLogo());
			currProfile.put(ACTION_PARAM_SEARCH_TITLE, currCompany.getSearchTitle());
			profiles.put(messageManager.getUnread(currProfile, currCompany.getName()));
		}
		result.put(ACTION_PARAM_PROFILES, profiles);
	}
	
	private String getProfilePrefs(String profileName) {
		// The {} default lets callers parse the result into an empty object when nothing is stored
		// for the profile.
		return companyProfileManager.getUserPrefs().getString(profileName, "{}");
	}
	
	private String getPreference(String fileName, String keyName,String type) {
		PreferencesHolder prefsHolder = new PreferencesHolder(application.getSharedPreferences(fileName, Context.MODE_PRIVATE));
		String val = null;
		// Missing keys give false, 0 or 0.0 for the typed cases; for example, type Int with no
		// stored value replies 0. Any unlisted type, including an empty one, is read as a String.
		switch(type){
			case "String":
				val = prefsHolder.getString(keyName);
				break;
			case "Boolean":
				val = Boolean.toString(prefsHolder.getBoolean(keyName,false));
				break;
			case "Int":
				val = Integer.toString(prefsHolder.getInt(keyName,0));
				break;
			case "Float":
				val = Float.toString(prefsHolder.getFloat(keyName,0.0f));
				break;
			case "Long":
				val = Long.toString(prefsHolder.getLong(keyName,0l));
				break;
			default:
				val = prefsHolder.getString(keyName);
				break;
		}
		return val;
	}
	
	/**
	 * Shallow copy: top-level keys are copied, but nested objects and arrays are the same
	 * instances as in source. A null source yields an empty object.
	 */
	private JSONObject copyJson(JSONObject source) throws JSONException {
		JSONObject target = new JSONObject();
		
		if(source != null) {
			@SuppressWarnings("unchecked") 
			Iterator<String> iter = source.keys(); 
			
			while (iter.hasNext()) { 
				String key = iter.next();
				Object value = source.opt(key);
				target.put(key, value);
			}
		}
		return target;
	}
	
	@Deprecated
	public void addMessageListenerTest(MessageManager.Listener messageListener){
		// Listeners added here are not removed in onDestroy, which removes only messageListener
		// and profileListener.
		messageManager.addListener(messageListener);
	}

	private String getEncoded(String profile) {
		try {
			// URL-safe Base64 without line breaks or padding; for example, ab becomes YWI rather
			// than YWI=. The unencoded name is returned if UTF-8 is unsupported.
			return Base64.encodeToString(profile.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		}
		catch (UnsupportedEncodingException ignore) {
			return profile;
		}
	}
	
	/**
	 * Each handler drops its event when no subscribe has happened yet. Otherwise it sends one JSON
	 * object whose event field names the change.
	 */
	private class MyMessageListener extends MessageManager.Listener {
		@Override
		protected void onReadUnreadChanged(String profile, int msgId, boolean unread) {
			if(subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "readunreadchanged");
					result.put(ACTION_PARAM_PROFILE, profile);
					result.put("id", msgId);
					result.put("unread", unread);
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
		}

		@Override
		protected void onMessageRemoved(String profile, int msgId) {
			if(subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "onmessageremoved");
					result.put(ACTION_PARAM_PROFILE, profile);
					result.put("id", msgId);
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
		}
		
		public void onMessageReceived(JSONObject json){
			if(subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "onmessagereceived");
					// The received message JSON is forwarded whole under the message key, with no
					// profile field.
					result.put("message", json);
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
		}
		
		public void onAllRead(String profile) {
			if(subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "onreadall");
					result.put(ACTION_PARAM_PROFILE, profile);
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
			
		}
		public void onRemoveAll(String profile) {
			if(subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "onremoveall");
					result.put(ACTION_PARAM_PROFILE, profile);
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
			
		}
	}	

	private class MyProfileListener implements CompanyProfileManager.Listener {
		@Override
		public void onUpdate(HashSet<String> updated) {
			// The updated set is not read. The whole profile list, along with the loaded profile
			// for the last subscribe, is rebuilt and sent.
			if (subscribeCallback != null) {
				JSONObject result = new JSONObject();
				try {
					result.put(ACTION_PARAM_EVENT, "profilesupdated");		
					prepareNotify(result);						
				}
				catch (JSONException ignore) {}
				sendAsyncResult(result);
			}
		}
		
	}
}
