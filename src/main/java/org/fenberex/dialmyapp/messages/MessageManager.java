package org.fenberex.dialmyapp.messages;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.activities.PopupActivity;
import org.fenberex.dialmyapp.activities.ViewChatActivity;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoverableSubsystem;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PowerUtils;
import org.fenberex.dialmyapp.util.StreamUtils;

public class MessageManager extends DiscoverableSubsystem {
    public static final String      NEXT_ID_IN_PROFILE = "nextIdInProfile";
    public static final String      UNREAD_IN_PROFILE = "unreadInProfile";
    public static final String      MESSAGES = "messages";
    public static final String      ID_IN_PROFILE = "idInProfile";
    public static final String      ID_IN_STORE = "idInStore";
    public static final String      NEXT_ID_IN_STORE = "nextIdInStore";
    public static final String      UNREAD_IN_STORE = "unreadInStore";

    private static final String     KEY_LRU_MAX_BLOCKS        = "DMA_DEFAULT_LRU_MAX_BLOCKS_MM";
    private static final int        DEFAULT_LRU_MAX_BLOCKS    = 128;
    private static final String     KEY_WAKE_LOCK_TIMEOUT     = "DMA_WAKE_LOCK_TIMEOUT_MM";
    private static final int        DEFAULT_WAKE_LOCK_TIMEOUT = 5000;

    public static final String DATA_HTML    = "html";
    public static final String DATA_SUBJECT = "subject";
    public static final String DATA_FROM    = "from";
    public static final String DATA_TO      = "to";
    public static final String DATA_UNREAD  = "unread";
    public static final String DEFAULT = "SUNY";

    private IconManager iconManager;

    public static final long[] VIBRATE = new long[] {1000, 1000, 1000, 1000, 1000};

    private final List<Listener> listeners = new ArrayList<Listener>();

    protected JSONObject state;
    private final Object stateLock = new Object();

    // Manager of company profile data
    private CompanyProfileManager profileManager;

    abstract public static class Listener {
        public abstract void onMessageReceived(JSONObject notificationInfo);

        public abstract void onAllRead(String profileName);

        protected abstract void onMessageRemoved(String profileName, int idInProfile);

        protected abstract void onReadUnreadChanged(String profileName, int idInProfile, boolean unread);

        public abstract void onRemoveAll(String profileName);
    }

    private LruCache<String, MessageList> profileCache;

    public MessageManager(Context context) {
        super(context, "MessageManager");
        final int lruMaxBlocks = application.getPreferences().getInt(MessageManager.KEY_LRU_MAX_BLOCKS, MessageManager.DEFAULT_LRU_MAX_BLOCKS);
        profileCache = new MessageManagerLruCache(lruMaxBlocks * 1024);
    }

    @Override
    protected void onStartup() {
        super.onStartup();
        readState(application);

        execute(new Runnable() {
            @Override
            public void run() {
                updateNotifications(null);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected class MessageManagerLruCache extends LruCache<String, MessageList> {
        public MessageManagerLruCache(final int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(final String key, final MessageList value) {
            return value.getSize();
        }

        @Override
        protected MessageList create(final String company) {
            final File companyFile = getCompanyFile(company, application);

            MessageList result = null;

            if (companyFile.exists()) {
                final String text = StreamUtils.getStreamContents(companyFile);
                try {
                    result = new MessageList(MessageManager.this, company, new JSONObject(text));
                } catch (JSONException e) {
                }
            }

            return result;
        }
    }

    public MessageList getJSON(final String company) {
        return profileCache.get(company);
    }

    public static File getCompanyFile(String company, final BaseApplication application) {
        final File directory = new File(application.getConfiguration().getFilesDir(application), "messages.dir");
        directory.mkdirs();
        try {
            company         = Base64.encodeToString(company.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (final UnsupportedEncodingException e) {
            company         = null;
        }
        return new File(directory, company);
    }

    private void readState(BaseApplication application) {
        final String content = StreamUtils.getStreamContents(MessageManager.getMessagesFile(application));
        if (content != null)
            try {
                state = new JSONObject(content);
                return;
            } catch (JSONException ex) {
                getMessagesFile(application).delete();
            }

        emptyState();
    }

    private void emptyState() {
        state = new JSONObject();
        try {
            state.put(MessageManager.UNREAD_IN_STORE, 0);
            state.put(MessageManager.NEXT_ID_IN_STORE, 1);
        } catch (JSONException ex) {
            //can't happen
        }

        save();
    }

    /**
     * Messages
     */
    public void show(final LucyNotification jsonNotification) {
        final String type = jsonNotification.getType();

        if ("popup".equals(type)) {
            application.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PowerManager.WakeLock wakeLock = application.getPowerManager().newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Lucy.me popup screen lock"
                    );
                    try {
                        final int wakeLockTimeout = application.getPreferences().getInt(MessageManager.KEY_WAKE_LOCK_TIMEOUT, MessageManager.DEFAULT_WAKE_LOCK_TIMEOUT);
                        if (wakeLockTimeout >= 0)
                            wakeLock.acquire(wakeLockTimeout);
                    } catch (final Throwable ignored) {
                    }

                    if (jsonNotification.getVibrate())
                        jsonNotification.vibrate();

                    if (jsonNotification.getSound())
                        jsonNotification.sound();

                    PopupActivity.show(profileManager, jsonNotification, true);
                    updateNotifications(jsonNotification);
                }
            });
        } else if ("notification".equals(type) || "chat".equals(type)) {
            PowerUtils.getInstance().acquireWakeLock(application,
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                jsonNotification.getTitle(), SystemClock.uptimeMillis(), false
            );

            updateNotifications(jsonNotification);
        }
    }

    private void updateNotifications(LucyNotification jsonNotification) {
        synchronized (stateLock) {
            boolean silent = false;
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channel());
            String logoUrl = null;
            String common = null;
            String bannerUrl = null;
            List<JSONObject> unreadMessages = null;

            try {
                final int unreadInStore  = state.getInt(UNREAD_IN_STORE);
                if (unreadInStore == 0) {
                    application.getNotificationManager().cancel(1);
                    return;
                }

                if (unreadInStore == 1) {
                    if (jsonNotification == null) {
                        jsonNotification = unreadNotification(null);
                        silent   = true;
                    }

                    logoUrl = jsonNotification.notificationJson.optString("logo", null);
                    bannerUrl = jsonNotification.notificationJson.optString("banner_url", null);
                    if (bannerUrl != null)
                        silent = false;

                    builder
                            .setContentTitle(jsonNotification.getTitle())
                            .setContentText(jsonNotification.getContentText())
                            .setContentInfo(jsonNotification.getContentInfo())
                            .setContentIntent(createPendingIntent(PopupActivity.createIntent(profileManager, jsonNotification)));

                    if (!silent)
                        builder.setTicker(jsonNotification.getTitle());
                } else {
                    unreadMessages = unreadNotifications();
                    for (final JSONObject j : unreadMessages) {
                        final String newLogo = j.optString("logo");
                        final String newBannerUrl = j.optString("banner_url");
                        final String from = j.optString(MessageManager.DATA_FROM);
                        if (common == null) {
                            common = from;
                            logoUrl = newLogo;
                            bannerUrl = newBannerUrl;
                        } else if (!common.equals(from)) {
                            common = null;
                            logoUrl = null;
                            bannerUrl = null;
                            break;
                        }
                    }

                    builder
                            .setContentTitle(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_unread_messages"), unreadMessages.size()))
                            .setContentText(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_content")));
                    if (jsonNotification != null)
                        builder.setTicker(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_unread_messages"), unreadMessages.size()));
                    builder.setContentIntent(createPendingIntent((common == null) ? InboxActivity.createIntent(application) : ViewChatActivity.createIntent(profileManager, profileManager.getProfile(common))));
                }
            } catch (JSONException ex) {
            }

            builder.setSmallIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(application, "dma_ic_stat_notify_lucy"));

            if (!silent && jsonNotification != null && jsonNotification.getSound())
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            if (!silent && jsonNotification != null && jsonNotification.getVibrate())
                builder.setVibrate(VIBRATE);

            if (!TextUtils.isEmpty(bannerUrl)) {
                iconManager.getData(bannerUrl, new GetBannerUrlListener(builder, unreadMessages, logoUrl));
            } else {
                displayLogo(builder, logoUrl, unreadMessages);
            }

        }
    }

    private class GetBannerUrlListener extends ITypedCallback<Bitmap> {

        private final NotificationCompat.Builder builder;
        private final List<JSONObject> unreadNotifications;
        private final String logo;

        private GetBannerUrlListener(NotificationCompat.Builder builder, List<JSONObject> unreadNotifications, String logo) {
            this.builder = builder;
            this.unreadNotifications = unreadNotifications;
            this.logo = logo;
        }

        @Override
        public void onSucceed(Bitmap result) {
            if (result != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result));
                displayLogo(builder, logo, unreadNotifications);
            }
        }
    }

    private void displayLogo(final NotificationCompat.Builder builder, String logo, final List<JSONObject> unreadMessages) {
        if (logo == null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), LibraryResourcesIdentifierUtil.getDrawableIdentifier(application, "dma_ic_launcher_lucy")));
            notify(builder, unreadMessages);
        } else {
            iconManager.getData(logo, new ITypedCallback<Bitmap>() {
                @Override
                public void onSucceed(Bitmap result) {
                    builder.setLargeIcon(result);
                    MessageManager.this.notify(builder, unreadMessages);
                }
            });
        }
    }

    private static final String CHANNEL_ID = "dma_messages";

    /**
     * @return the channel of the messages' notifications, made if need be (from Android 8 a
     * notification without one is not shown)
     */
    private String channel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.getNotificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "dma_channel_messages")),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    private PendingIntent createPendingIntent(Intent showLatestIntent) {
        return PendingIntent.getActivity(application, 0, showLatestIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void notify(NotificationCompat.Builder builder, List<JSONObject> unreadMessages) {
        final Notification notification;
        if (unreadMessages != null) {
            builder.setNumber(unreadMessages.size());
            notification = builder.getNotification();
        } else {
            notification = builder.getNotification();
        }

        notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        application.getNotificationManager().notify(1, notification);
    }

    public List<JSONObject> unreadNotifications() {
        final ArrayList<JSONObject> result = new ArrayList<JSONObject>();

        for (final CompanyProfile profile: profileManager.getCompanies()) {
            final MessageList jsonProfile = getJSON(profile.getName());
            if (jsonProfile != null) {
                final JSONObject json = jsonProfile.getJson();
                if (json != null) {
                    final int unreadCount = json.optInt(MessageManager.UNREAD_IN_PROFILE);
                    if (unreadCount != 0) {
                        final JSONArray messages = json.optJSONArray(MESSAGES);
                        if (messages != null) {
                            for (int i = 0; i != messages.length(); ++i) {
                                final JSONObject message = messages.optJSONObject(i);
                                final boolean unread = message.optBoolean(DATA_UNREAD);
                                if (unread)
                                    result.add(message);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    private LucyNotification unreadNotification(LucyNotification unreadNotification) {
        if (unreadNotification == null) {
            for (final CompanyProfile profile: profileManager.getCompanies()) {
                final MessageList jsonProfile = getJSON(profile.getName());
                if (jsonProfile != null) {
                    final JSONObject json = jsonProfile.getJson();
                    if (json != null) {
                        final int unreadCount = json.optInt(MessageManager.UNREAD_IN_PROFILE);
                        if (unreadCount != 0) {
                            final JSONArray messages = json.optJSONArray(MESSAGES);
                            if (messages != null) {
                                for (int i = 0; i != messages.length(); ++i) {
                                    final JSONObject message = messages.optJSONObject(i);
                                    final boolean unread = message.optBoolean(DATA_UNREAD);
                                    if (unread) {
                                        unreadNotification = new LucyNotification(this, message);
                                        break;
                                    }
                                }
                            }

                            if (unreadNotification != null)
                                return unreadNotification;
                        }
                    }
                }
            }
        }
        return unreadNotification;
    }

    @Override
    public void onMessage(final JSONObject notificationInfo) {
        final String company = notificationInfo.optString(MessageManager.DATA_FROM, MessageManager.DEFAULT);
        profileManager.getProfile(company, new ITypedCallback<CompanyProfile>() {
            @Override
            public void onSucceed(final CompanyProfile companyProfile) {
                final String type = notificationInfo.optString("type", null);
                if ("web".equals(type) && companyProfile != null) {
                    showRateMeNotification(notificationInfo, companyProfile);
                } else {
                    if (companyProfile != null) {
                        try {
                            notificationInfo.put("logo", companyProfile.getLogo());
                        } catch (JSONException ignored) {
                        }
                    }
                    MessageManager.this.addMessage(notificationInfo, !"popup".equals(type));
                    if ("popup".equals(type) || "notification".equals(type) || "chat".equals(type)) {
                        final LucyNotification theNotification = new LucyNotification(MessageManager.this, notificationInfo);

                        MessageManager.this.show(theNotification);
                    }
                }
            }
        });
    }

    private void showRateMeNotification(final JSONObject notificationInfo, final CompanyProfile companyProfile) {
        try {
            final String text = notificationInfo.getString("text");

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channel());
            String companyProfileUrl = ViewProfileActivity.getProfilePrefix(profileManager.application.getApplicationContext()) + MessageManager.encodeURIComponent(companyProfile.getName());

            final Intent resultIntent = ViewProfileActivity.getShowProfileIntent(profileManager, companyProfile, companyProfileUrl, notificationInfo.toString());

            final PendingIntent resultPendingIntent = PendingIntent.getActivity(application, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final String logo = companyProfile.getLogo();
            builder
                    .setContentTitle(companyProfile.getName())
                    .setContentText(text)
                    .setSmallIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(application, "dma_ic_stat_notify_lucy"))
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(VIBRATE)
                    .setContentIntent(resultPendingIntent);

            if (logo == null) {
                builder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), LibraryResourcesIdentifierUtil.getDrawableIdentifier(application, "dma_ic_launcher_lucy")));
                application.getNotificationManager().notify(0, builder.build());
            } else {
                iconManager.getData(logo, new ITypedCallback<Bitmap>() {
                    @Override
                    public void onSucceed(Bitmap result) {
                        builder.setLargeIcon(result);
                        application.getNotificationManager().notify(0, builder.build());
                    }
                });
            }

        } catch (JSONException ex) {
            BaseApplication.e(ex.getMessage());
        }
    }

    private void addMessage(final JSONObject notificationInfo, final boolean unread) {
        final String company = notificationInfo.optString(MessageManager.DATA_FROM, MessageManager.DEFAULT);
        CompanyProfile profile = profileManager.getProfile(company);
        if (profile != null) {
            synchronized (stateLock) {
                MessageList messages = profileCache.get(company);
                if (messages == null) {
                    messages = new MessageList(this, company, null);
                    messages.setLogo(profile.getLogo());
                }
                try {
                    messages.setLogo(profile.getLogo());
                    messages.add(notificationInfo, unread);
                    messages.save();
                    save();
                } catch (JSONException e) {
                }
            }

            notifyOnMessageReceived(notificationInfo);
        }
    }

    public int getNextStoreId() throws JSONException {
        synchronized (stateLock) {
            final int nextId = state.getInt(MessageManager.NEXT_ID_IN_STORE);
            state.put(MessageManager.NEXT_ID_IN_STORE, nextId + 1);
            return nextId;
        }
    }

    public void updateUnread(final int delta) throws JSONException {
        synchronized (stateLock) {
            if (state ==  null)
                readState(application);
            int newValue = state.optInt(UNREAD_IN_STORE, 0) + delta;
            if (newValue < 0)
                newValue = 0;
            state.put(UNREAD_IN_STORE, newValue);
        }
    }

    protected void save() {
        try {
            final String text = state.toString(2);
            final File file = getMessagesFile(application);
            try {
                final FileOutputStream out = new FileOutputStream(file);
                final PrintWriter writer = new PrintWriter(out);
                writer.print(text);
                writer.flush();
                writer.close();
                out.flush();
                out.close();
            } catch (final IOException e) {
            }
        } catch (JSONException e1) {
        }

        updateNotifications(null);
    }

    static File getMessagesFile(BaseApplication app) {
        return new File(app.getConfiguration().getFilesDir(app), "messages.json");
    }

    public String getAsText() {
        return state.toString();
    }


    public JSONObject getMessage(final String company, final int idInStore, final boolean readUnread) {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);
            if (messages != null) {
                return messages.getMessage(idInStore, readUnread);
            }
        }

        return null;
    }

    public void doReadUnread(final String company, final int idInStore, final boolean unread) {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);
            if (messages != null)
                messages.readUnread(idInStore, unread);
        }

        notifyOnReadUnreadChange(company, idInStore, unread);
    }

    public void doRemove(final String company, final int idInStore) {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);
            if (messages != null)
                messages.remove(idInStore);
        }

        notifyOnRemove(company, idInStore);
    }

    public void doRemoveAllMessages(final String company) {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);
            if (messages != null)
                messages.removeAll();
        }

        notifyOnRemoveAll(company);
    }

    private void notifyOnRemoveAll(final String company) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onRemoveAll(company);
            }
        }
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected void notifyOnReadUnreadChange(final String company, final int idInStore, final boolean unread) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onReadUnreadChanged(company, idInStore, unread);
            }
        }
    }

    protected void notifyOnRemove(final String company, final int idInStore) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onMessageRemoved(company, idInStore);
            }
        }
    }

    protected void notifyOnMessageReceived(final JSONObject notificationInfo) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onMessageReceived(notificationInfo);
            }
        }
    }

    protected void notifyReadAll(final String company) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onAllRead(company);
            }
        }
    }

    public void readAll(final String company) {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);
            if (messages != null)
               messages.readAll();
        }

        notifyReadAll(company);
    }

    public JSONObject getMessages(final JSONObject profile, final String company) throws JSONException {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);

            if (messages != null) {
                profile.put(MessageManager.MESSAGES, messages.cloneMessages());
                profile.put(MessageManager.UNREAD_IN_PROFILE, messages.getUnreadInProfile());
            } else {
                profile.put(MessageManager.MESSAGES, new JSONArray());
                profile.put(MessageManager.UNREAD_IN_PROFILE, 0);
            }
        }

        return profile;
    }

    public JSONObject getUnread(final JSONObject json, final String company) throws JSONException {
        synchronized (stateLock) {
            final MessageList messages = profileCache.get(company);

            if (messages != null) {
                json.put(MessageManager.UNREAD_IN_PROFILE, messages.getUnreadInProfile());
            } else {
                json.put(MessageManager.UNREAD_IN_PROFILE, 0);
            }
        }

        return json;
    }

    public void postChat(final String company, final String subject, final String text) {
        final JSONObject chat = new JSONObject();
        try {
            chat.put(MessageManager.DATA_FROM, company);
            chat.put(MessageManager.DATA_TO, company);
            chat.put(MessageManager.DATA_SUBJECT, subject);
            chat.put(MessageManager.DATA_HTML, text);
            chat.put(MessageManager.DATA_UNREAD, false);

            synchronized (stateLock) {
                final MessageList messages = profileCache.get(company);
                if (messages != null)
                    messages.addOwnMessage(chat);
            }
        } catch (JSONException e) {
        }

        notifyOnMessageReceived(chat);
    }

    public static String encodeURIComponent(String s) {
        String result;

        try {
            result = URLEncoder.encode(s, "UTF-8")
                .replaceAll("\\+", "%20")
                .replaceAll("\\%21", "!")
                .replaceAll("\\%27", "'")
                .replaceAll("\\%28", "(")
                .replaceAll("\\%29", ")")
                .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            result = s;
        }

        return result;
    }
}
