package org.fenberex.dialmyapp.phone;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.LoadProfileActivity;
import org.fenberex.dialmyapp.api.Interceptor;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.Receiver;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.company.CompanyPhone;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.NetworkManager;
import org.fenberex.dialmyapp.util.ZipCacheManager;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

@SuppressWarnings({"AnonymousInnerClassMayBeStatic"})
public abstract class AbstractCallReceiver extends AppAware implements Receiver {
    public static final int STATE_OUTGOING_CALL_START = 0;
    public static final int STATE_INCOMING_CALL_START = 1;
    public static final int STATE_CALL_END = 2;

    private static final String KEY_MIlliSECONDS_BEFORE_END_CALL = "DMA_MIlliSECONDS_BEFORE_END_CALL_ACR";
    public static final String KEY_DMA_MAX_TIME_SHOW_PROFILE_AFTER_FINISH = "DMA_MAX_TIME_SHOW_PROFILE_AFTER_FINISH";
    public static final String SHARED_PREFERECES_CUSTOM_INTERCEPTORS = "INTERCEPTORS_MAP";
    protected static final int WHAT_ANALIZE = 0;
    protected static final int WHAT_DELAY = 1;
    public static final String SHARED_PREFERECES_CALL_RECEIVER = "AbstractCallReceiverPreferences";
    private static final String KEY_SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY = "DMA_SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY_ACR";
    private static final String KEY_DELAY_BEFORE_SEND_MESSAGE_HANDLER = "DMA_DELAY_BEFORE_SEND_MESSAGE_HANDLER_ACR";
    private static final String KEY_WAIT_TIME_BLOOM_NOT_LOADED = "DMA_WAIT_TIME_BLOOM_NOT_LOADED_ACR";
    private static final int SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY = 400;
    private static final int DELAY_BEFORE_SEND_MESSAGE_HANDLER = 50;
    public static final int WAIT_TIME_BLOOM_NOT_LOADED = 20;
    public static final int WAIT_COUNT_BLOOM_NOT_LOADED = 20;
    public static final String DMA_MINUTES_SAME_PN = "DMA_MINUTES_SAME_PN";
    public static final int SECONDS_IN_MINUTE = 60;
    public static final String DMA_COUNT_SAME_PN = "DMA_COUNT_SAME_PN";
    private static int sameCallWithinLastMinutesCounter = 0;
    private static String lastCallPhoneNumber = "";
    private static long firstCallTime = 0;

    public static final int MILLISECONDS_BEFORE_END_CALL = 500;


    protected final PhoneManager phoneManager;
    protected PhoneUtils phoneUtils;
    protected CompanyProfileManager profileManager;
    protected KeyguardManager keyguardManager;
    protected TelephonyManager telephonyManager;
    protected ZipCacheManager zipCacheManager;
    protected NetworkManager networkManager;
    private PackageManager packageManager;
    private AsyncPlayer interceptionSoundPlayer;

    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AbstractCallReceiver.this.callReceiverHandleMessage(msg, this);
        }
    };


    public AbstractCallReceiver(PhoneManager phoneManager, String intentAction) {
        super(phoneManager.application, intentAction);

        this.phoneManager = phoneManager;
    }

    private String loseExtension(String phoneNumber) {
        if (phoneNumber != null) {
            int i = phoneNumber.indexOf(',');
            if (i != -1) {
                return phoneNumber.substring(0, i);
            }
        }
        return phoneNumber;
    }

    @Override
    public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
        final String phoneNumber = getPhoneNumber(intent);
        i("OnReceive: " + intent.getAction() + " phone: " + phoneNumber + " state: " + telephonyManager.getCallState());

        // frequent repeated calls to the same number are let through without interception
        if (getState() == STATE_OUTGOING_CALL_START) {
            int minutesPref = application.getPreferences().getInt(DMA_MINUTES_SAME_PN, 5);
            if (phoneNumber != null && phoneNumber.equals(lastCallPhoneNumber) && (System.currentTimeMillis() - minutesPref * SECONDS_IN_MINUTE * 1000 < firstCallTime)) {
                ++sameCallWithinLastMinutesCounter;

                int counterPref = application.getPreferences().getInt(DMA_COUNT_SAME_PN, 3);
                if (sameCallWithinLastMinutesCounter > counterPref) {
                    GAManager.sendEventStatic(application, "AllowCall", "phone", "Call [" + phoneNumber + "]", null, null);

                    sameCallWithinLastMinutesCounter = 0;
                    firstCallTime = 0;
                    lastCallPhoneNumber = "";

                    return;
                }

            } else {
                sameCallWithinLastMinutesCounter = 1;
                firstCallTime = System.currentTimeMillis();

                lastCallPhoneNumber = phoneNumber;
            }
        }

        String ignore = phoneManager.ignoreIntercept.getAndSet(null);
        ignore = loseExtension(ignore);

        if (application.getConfiguration().shouldFilterUserPhoneNumber() && phoneNumber != null && !phoneNumber.startsWith("**")) {
            if (!ConfigurationDataManager.dontFilterCompanyPhone(application, phoneNumber) && !ConfigurationDataManager.isClientInScope(application)) {
                BaseApplication.i("phone out of scope");
                return;
            }
        }

        if (phoneNumber != null && !phoneNumber.equals(ignore) && !loseExtension(phoneNumber).equals(ignore)) {
            final String simCountryCode = phoneUtils.getSimCountryIsoCode();
            String phoneNumberToSend = phoneNumber;
            if (phoneNumberToSend.startsWith("*")) {
                if (!phoneNumberToSend.startsWith("**")) {
                    phoneNumberToSend = simCountryCode + ":" + phoneNumberToSend;
                }
            } else if (!phoneNumberToSend.startsWith("+")) {
                phoneNumberToSend = PhoneNumberItem.getFormattedNumberForSkype(phoneNumberToSend, simCountryCode);
            }

            i("Phone: " + phoneNumberToSend);

            reportPhone(phoneNumberToSend);
            final String interceptedPhoneNumberWithoutExtension = loseExtension(phoneNumberToSend);

            Map<String, Interceptor> customInterceptors = getCustomIntecetionNumbers(application);
            String customFilterPhoneNumber = getPhoneNumber(intent);

            if (customInterceptors.containsKey(customFilterPhoneNumber)) {
                i("Custom interceptor found simCountryIsoCode=" + simCountryCode);
                Interceptor interceptor = customInterceptors.get(customFilterPhoneNumber);

                if ((simCountryCode != null && simCountryCode.equals(interceptor.getCountryCode()))
                        || interceptor.getCountryCode() == null) {

                    Intent i = interceptor.getIntent();
                    startActivity(i);
                    receiver.abortBroadcast();

                    if (!LoadProfileActivity.class.getName().equals(i.getComponent().getClassName())) {
                        int millisecondsBeforeEndCall = application.getPreferences().getInt(KEY_MIlliSECONDS_BEFORE_END_CALL, MILLISECONDS_BEFORE_END_CALL);
                        application.runOnUiThreadDelayed(new Runnable() {
                            public void run() {
                                phoneManager.endCall();
                            }
                        }, millisecondsBeforeEndCall, TimeUnit.MILLISECONDS);

                        if (application.getConfiguration().shouldPlayFirstSoundDuringInterception()) {

                            playInterceptionSound();
                        }
                    }
                    return;
                }
            }

            //does not contain means it for sure does not contain in the bloom
            int counter = 0;
            while (profileManager.bloomerManager.isBloomNull()) {
                counter++;
                try {
                    int timeBloomNotLoaded = application.getPreferences().getInt(KEY_WAIT_TIME_BLOOM_NOT_LOADED, WAIT_TIME_BLOOM_NOT_LOADED);
                    Thread.sleep(timeBloomNotLoaded);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (counter > WAIT_COUNT_BLOOM_NOT_LOADED) {
                    break;
                }
            }

            Boolean useDrafts = application.getPreferences().getBoolean(CompanyProfileManager.USE_DRAFT_PROFILES, false);
            if (!profileManager.bloomerManager.isBloomNull() && profileManager.bloomerManager.bloomerMightNotContain(phoneNumberToSend) && !useDrafts) {
                i("bloom does not contain this number");
                return;
            }

            if (checkPhoneBlacklistedFromProfile(phoneNumberToSend) ||
                    (ignore != null && interceptedPhoneNumberWithoutExtension.equals(ignore))) {
                return;
            }

            final String finalPhoneNumber = phoneNumberToSend;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final CompanyPhone companyPhone = profileManager.getPhoneWithoutServerCall(finalPhoneNumber);
                if (companyPhone != null) {
                    application.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPhoneFound(application, networkManager.ifCallInterceptionIsEnabled(), finalPhoneNumber, companyPhone, intent);
                        }
                    });

                    if (shouldAbortBroadcast()) {
                        receiver.abortBroadcast();
                    }
                } else {
                    if (getState() == STATE_CALL_END) {
                        i("will not start LoadProfileActivity for FinishCallReceiver, as phone should be already present");
                        return;
                    }
                    i("will start LoadProfileActivity");
                    final Intent i = new Intent(application, LoadProfileActivity.class);

                    i.putExtra("phoneNumber", finalPhoneNumber);
                    i.putExtra("state", getState());
                    i.putExtra("duration", intent.getLongExtra("duration", 0L));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    int sleepBeforeStartLoadprofileActivity = application.getPreferences().getInt(KEY_SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY, SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY);
                    boolean bloomerNotContainsNumber = profileManager.bloomerManager.bloomerMightNotContain(phoneNumberToSend);

                    if (!bloomerNotContainsNumber) {
                        application.executeDelayed(new Runnable() {
                            public void run() {
                                startActivity(i);
                            }
                        }, sleepBeforeStartLoadprofileActivity, TimeUnit.MILLISECONDS);

                        if (shouldAbortBroadcast()) {
                            receiver.abortBroadcast();
                        }

                    }
                }
            } else {
                CompanyPhone companyPhone = profileManager.getPhone(phoneNumberToSend, new ITypedCallback<CompanyPhone>() {
                    @Override
                    public void onSucceed(final CompanyPhone result) {
                        if (result != null) {
                            application.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPhoneFound(application, networkManager.ifCallInterceptionIsEnabled(), finalPhoneNumber, result, intent);
                                }
                            });
                        }
                    }

                });

                i("@AbstractCallReceiver CompanyPhone = " + companyPhone);

                if (companyPhone != null && shouldAbortBroadcast()) {
                    receiver.abortBroadcast();
                } else {
                    if (!profileManager.bloomerManager.bloomerMightNotContain(phoneNumberToSend)) {
                        if (shouldAbortBroadcast()) {
                            receiver.abortBroadcast();
                        }
                    }
                }
            }
        }
    }

    protected abstract String getPhoneNumber(Intent intent);

    protected void reportPhone(String phoneNumber) {
    }

    private void onPhoneFound(ContextWrapperEx app, boolean callInterceptionActive, String phoneNumber, CompanyPhone phone, Intent intent) {
        i("phone found=" + phone.getJSON());
        if (phone == null) {
            i("Phone not found: " + phoneNumber);
            return;
        }

        if (!shouldProcessThisState(phone)) {
            return;
        }

        if (phone.isShowAfterFinish() && getState() == STATE_CALL_END) {
            long maxTime = phone.getMaxTimeShowProfileAfterFinish();
            if (maxTime <= 0) {
                maxTime = application.getPreferences().getLong(KEY_DMA_MAX_TIME_SHOW_PROFILE_AFTER_FINISH, 15000L);
            }

            long callDuration = intent.getLongExtra("duration", 0L);

            if (callDuration > maxTime) {
                return;
            }
        }

        if (phone.isSilentMode() && getState() == STATE_CALL_END) {
            long duration = intent.getLongExtra("duration", 0L);

            long durationRoundPeriod = phone.getSilentModeDurationRoundPeriod();
            if (durationRoundPeriod != 0L) {
                duration /= durationRoundPeriod;
                duration /= 1000;
                duration++;
                duration *= durationRoundPeriod;
            }

            String profileName = phone.companyProfile.getName();
            GAManager.sendEventStatic(application, profileName, "called " + phoneNumber, duration + "", "", "");

        } else
        if (!phone.isSilentMode() && (phone.isShowAfterFinish() || getState() != STATE_CALL_END)) {
            JSONObject outgoingIntent = null;
            try {
                outgoingIntent = getIntent(phone);
            } catch (JSONException e) {
                //just skip
            }
            if (outgoingIntent != null) {

                i("Intent: " + outgoingIntent);
                Bundle bundle = new Bundle();
                bundle.putBoolean("hangup_call", phone.isHangup());
                bundle.putString("intent", outgoingIntent.toString());
                doIntercept(app, bundle, phone);
            } else {

                String workingUrl = getWorkingUrl(phone);

                if (!TextUtils.isEmpty(workingUrl)) {

                    i("WorkingUrl: " + workingUrl);
                    boolean okToProceed = true;

                    if (workingUrl.startsWith("zip://")) { // if we are referencing to some zip

                        if (workingUrl.indexOf(".zip/") != -1) { // and there is actually zip in the url...

                            // ...then this zip must be on the device - ether as wellknown or downloaded and cached

                            okToProceed = WellknownManager.isWellknownZipUrl(workingUrl) ||
                                    isZipAvailable(workingUrl);
                        }
                    }

                    if (okToProceed) {

                        Bundle bundle = new Bundle();
                        bundle.putString("contact_point", phoneNumber);
                        bundle.putBoolean("hangup_call", phone.isHangup());
                        bundle.putString("url", workingUrl);
                        bundle.putString("profile json", phone.companyProfile.getName());

                        doIntercept(app, bundle, phone);
                    } else {

                        i("Skipping call interception as the zip with the profile view is not available on the device yet - " + workingUrl);
                    }
                }
            }
        }
    }

    private boolean isZipAvailable(String zipBasedUrl) {

        /**
         * this method should be independent of the url scheme and "isWellknown" checks
         * 1. convert url from zip based (i.e. zip://site.example/test.zip/a.html) to http (i.e. http://site.example/test.zip/a.html)
         * 2. chop the file spec after ".zip" part: http://site.example/test.zip
         * 3. check if there is a zip on the device with the same url - in this case it is assumed that it contains the view that should be shown
         */
            boolean answer = false;

            String zipUrl = "http://" + zipBasedUrl.substring(6);
            zipUrl = zipUrl.substring(0, zipUrl.indexOf(".zip/") + 4);

            if (zipCacheManager.getIfCached(zipUrl) != null) {
                answer = true;
            }

            return answer;
    }

    private JSONObject getIntent(CompanyPhone phone) throws JSONException {

        JSONObject intent = phone.getJSON().optJSONObject("outgoing-intent");
        if (intent == null) {

            intent = phone.companyProfile.getJSON().optJSONObject("outgoing-intent");
        }
        return intent;
    }

    private void doIntercept(ContextWrapperEx app, Bundle bundle, CompanyPhone phone) {

        checkBeforeSendingHandlerMessage(phone, application);

        Message msg = handler.obtainMessage(WHAT_ANALIZE, 0, 0, application);
        if (this instanceof OutgoingCallReceiver) {
            msg = handler.obtainMessage(WHAT_ANALIZE, 0, 0, application);
        }

        msg.setData(bundle);

        if (BaseApplication.IS_TEST) {
            msg = handler.obtainMessage(WHAT_DELAY, 0, 0, application);
            msg.setData(bundle);

            handler.handleMessage(msg);
        }

        int delayBeforeSendMesage = application.getPreferences().getInt(KEY_DELAY_BEFORE_SEND_MESSAGE_HANDLER, DELAY_BEFORE_SEND_MESSAGE_HANDLER);
        handler.sendMessageDelayed(msg, delayBeforeSendMesage);

        if (application.getConfiguration().shouldPlayFirstSoundDuringInterception()) {

            playInterceptionSound();
        }
    }

    private synchronized void playInterceptionSound() {
        if (interceptionSoundPlayer == null) {
            interceptionSoundPlayer = new AsyncPlayer(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "dialmyapp_name")));
        }
        interceptionSoundPlayer.play(application, Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
    }

    protected void checkBeforeSendingHandlerMessage(CompanyPhone phone, Context context) {

    }

    public static Map<String, Interceptor> getCustomIntecetionNumbers(Context context) {
        Map<String, Interceptor> map = new HashMap<String, Interceptor>();
        PreferencesHolder sp = new PreferencesHolder(context.getSharedPreferences(SHARED_PREFERECES_CALL_RECEIVER,
                Context.MODE_PRIVATE));
        try {
            if (sp != null) {
                String jsonObjStr = sp.getString(SHARED_PREFERECES_CUSTOM_INTERCEPTORS, null);
                if (jsonObjStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonObjStr);
                    Iterator ite = jsonObj.keys();
                    while (ite.hasNext()) {
                        String key = (String) ite.next();
                        Interceptor interceptor = Interceptor.fromString(jsonObj.getString(key));
                        map.put(key, interceptor);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private boolean checkPhoneBlacklistedFromProfile(String phoneNumber) {

        /**
         * if phoneNumber value is null then don't block it
         */
        if (phoneNumber == null) {

            return false;
        }

        PreferencesHolder sp = new PreferencesHolder(application.getSharedPreferences("UserDataManager",
                Context.MODE_PRIVATE));

        String json = sp.getString("blockedPhoneNumber", null);

        if (json != null) {

            try {
                JSONArray profileBlacklistJSONArray = new JSONObject(json).optJSONArray("phones");

                if (profileBlacklistJSONArray != null) {

                    for (int i = 0; i < profileBlacklistJSONArray.length(); i++) {

                        String blockedString = profileBlacklistJSONArray.optString(i);
                        if ("*".equals(blockedString) || phoneNumber.equals(blockedString)) {

                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                BaseApplication.i(e);
            }
        }

        return false;
    }

    protected abstract void callReceiverHandleMessage(Message msg, Handler handler);

    protected abstract String getWorkingUrl(CompanyPhone phone);

    protected abstract boolean shouldAbortBroadcast();

    protected abstract int getState();

    protected abstract void startActivity(Bundle bundle, Context app);

    protected abstract boolean shouldProcessThisState(CompanyPhone phone);
}
