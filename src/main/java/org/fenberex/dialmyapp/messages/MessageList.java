/*
 * Holds one named message list as a JSON object with a "messages" array and per-list counters. It
 * persists the list to the file MessageManager.getCompanyFile returns for its name. Each message
 * gets an "idInProfile" from the list's "nextIdInProfile" counter, an "idInStore" from the
 * manager, and an "unread" flag, while "unreadInProfile" caches how many are unread. Methods that
 * change read state adjust this cache, save the list, then pass the same delta to
 * manager.updateUnread and save the manager. add and addOwnMessage do not save.
 */
package org.fenberex.dialmyapp.messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList {

    private final MessageManager manager;
    private final JSONObject json;
    public final String name;

    /**
     * Fallback id for messages lacking idInProfile, so such messages match a lookup only when this
     * very value is requested.
     */
    private final static int DEFAULT_ID_IN_PROFILE = -239;

    public MessageList(final MessageManager manager, final String name, final JSONObject json) {
        this.manager = manager;
        this.name = name;
        // A null json starts an empty list, so later reads never see a null backing object.
        this.json = json != null ? json : new JSONObject();
        final JSONArray array = this.json.optJSONArray("messages");
        if (array != null) {
            // Recounts unread flags on load. For example, a stored count of 3 with two messages
            // flagged unread is rewritten to 2 and saved at once. The manager's total is not
            // adjusted here.
            final int storedUnread = this.json.optInt("unreadInProfile");
            int unread = 0;
            for (int i = 0; i != array.length(); ++i) {
                final JSONObject message = array.optJSONObject(i);
                if (message.optBoolean("unread")) {
                    ++unread;
                }
            }
            if (storedUnread != unread) {
                try {
                    this.json.put("unreadInProfile", unread);
                } catch (final JSONException e) {
                    // ignore
                }

                save();
            }
        }
    }

    public int getUnreadInProfile() {
        return json.optInt("unreadInProfile");
    }

    public void setUnreadInProfile(final int newValue) throws JSONException {
        json.put("unreadInProfile", newValue);
    }

    public JSONArray getMessages() {
        JSONArray result = json.optJSONArray("messages");
        if (result == null) {
            try {
                // Creates and stores the array on first use, so callers can append to the returned
                // array directly.
                json.put("messages", result = new JSONArray());
            } catch (final JSONException e) {
                // unexpected
            }
        }
        return result;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getSize() {
        // Size in characters of the compact JSON text, not of the saved file, which is written
        // with indent 2.
        final String s = json.toString();
        return s.length();
    }

    public void save() {
        try {
            // Writes pretty-printed JSON and overwrites the file. JSON and IO errors are
            // swallowed, so a failed save is not reported.
            final String jsonStr = json.toString(2);

            final File file = MessageManager.getCompanyFile(name, manager.application);
            try {
                final FileOutputStream fos = new FileOutputStream(file);
                final PrintWriter out = new PrintWriter(fos);
                out.print(jsonStr);
                out.flush();
                out.close();
                fos.flush();
                fos.close();
            } catch (final IOException e) {
                // ignore
            }
        } catch (final JSONException e) {
            // ignore
        }
    }

    public String getLogo() {
        return json.optString("logo", null);
    }

    public void setLogo(final String logo) {
        try {
            json.put("logo", logo);
        } catch (final JSONException e) {
            // ignore
        }
    }

    public void add(final JSONObject messageForMsgList, final boolean unread) throws JSONException {
        // The counter starts at 0, so the first message gets idInProfile 0 and nextIdInProfile
        // becomes 1. Removal never lowers the counter, so ids are not reused.
        final int nextIdInProfile = json.optInt("nextIdInProfile", 0);
        json.put("nextIdInProfile", nextIdInProfile + 1);
        json.put("unreadInProfile", (unread ? 1 : 0) + json.optInt("unreadInProfile", 0));
        // The manager's total moves by the same amount as this list's count.
        manager.updateUnread(unread ? 1 : 0);
        messageForMsgList.put("idInStore", manager.getNextStoreId());
        messageForMsgList.put("unread", unread);
        messageForMsgList.put("idInProfile", nextIdInProfile);

        getMessages().put(messageForMsgList);
    }

    /**
     * Same numbering as add, but the message is stored as read and neither unread count changes.
     */
    public void addOwnMessage(final JSONObject messageForMsgList) throws JSONException {
        final int nextIdInProfile = json.optInt("nextIdInProfile", 0);
        json.put("nextIdInProfile", nextIdInProfile + 1);
        messageForMsgList.put("idInStore", manager.getNextStoreId());
        messageForMsgList.put("unread", false);
        messageForMsgList.put("idInProfile", nextIdInProfile);

        getMessages().put(messageForMsgList);
    }

    /**
     * Returns the first message with the given idInProfile, or null. When asked, an unread match
     * is marked read, the list and manager counts drop by 1, and both are saved.
     */
    public JSONObject getMessage(final int idInProfileToShow, final boolean markReadIfItUnread) {
        final JSONArray array = json.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i != array.length(); ++i) {
                final JSONObject message = array.optJSONObject(i);
                final int idInProfile = message.optInt("idInProfile", DEFAULT_ID_IN_PROFILE);
                if (idInProfile == idInProfileToShow) {
                    if (markReadIfItUnread) {
                        final boolean isUnread = message.optBoolean("unread");
                        if (isUnread) {
                            try {
                                message.put("unread", false);
                                // If the count key is missing, the default of 1 makes the new
                                // count 0.
                                json.put("unreadInProfile", json.optInt("unreadInProfile", 1) - 1);

                                save();

                                manager.updateUnread(-1);
                                manager.save();
                            } catch (final JSONException e) {
                                // ignore
                            }
                        }
                    }

                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Sets the unread flag of the first matching message and does nothing when it is already in
     * that state. Otherwise a delta of +1 or -1 is applied to both counts, and both are saved.
     */
    public void readUnread(final int idInProfile, final boolean unread) {
        final JSONArray array = json.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i != array.length(); ++i) {
                final JSONObject message = array.optJSONObject(i);
                final int forId = message.optInt("idInProfile", DEFAULT_ID_IN_PROFILE);
                if (forId == idInProfile) {
                    final boolean isUnread = message.optBoolean("unread");
                    if (unread != isUnread) {
                        try {
                            message.put("unread", unread);
                            final int delta = unread ? 1 : -1;
                            json.put("unreadInProfile", json.optInt("unreadInProfile", 1) + delta);

                            save();

                            manager.updateUnread(delta);
                            manager.save();
                        } catch (final JSONException e) {
                            // ignore
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Empties the list and subtracts its cached unread count from the manager total.
     * nextIdInProfile is kept, so new ids keep rising.
     */
    public void removeAll() {
        try {
            json.put("messages", new JSONArray());
            final int was = json.optInt("unreadInProfile");
            json.put("unreadInProfile", 0);

            save();

            manager.updateUnread(-was);
            manager.save();
        } catch (final JSONException e) {
            // ignore
        }
    }

    public void readAll() {
        // Does nothing when there is no messages array. Otherwise every message is marked read,
        // and the cached count, not a recount, is subtracted from the manager total.
        final JSONArray array = json.optJSONArray("messages");
        if (array != null) {
            final int was = json.optInt("unreadInProfile");
            try {
                json.put("unreadInProfile", 0);

                for (int i = 0; i != array.length(); ++i) {
                    final JSONObject message = array.optJSONObject(i);
                    try {
                        message.put("unread", false);
                    } catch (final JSONException e) {
                        // do nothing;
                    }
                }

                save();

                manager.updateUnread(-was);
                manager.save();
            } catch (final JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Removes the first message with this idInProfile; if it was unread, both counts drop by 1.
     */
    public void remove(final int idInProfile) {
        final JSONArray array = json.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i != array.length(); ++i) {
                final JSONObject message = array.optJSONObject(i);
                final int forId = message.optInt("idInProfile", DEFAULT_ID_IN_PROFILE);
                if (forId == idInProfile) {
                    final boolean isUnread = message.optBoolean("unread");
                    try {
                        final int unreadIncr = isUnread ? -1 : 0;

                        json.put("unreadInProfile", json.optInt("unreadInProfile") + unreadIncr);

                        // Rebuilds the array without the entry; i is an int, so list.remove(i)
                        // removes by index, not by value.
                        final ArrayList<Object> list = new ArrayList<Object>();
                        for (int j = 0; j != array.length(); ++j) {
                            list.add(array.get(j));
                        }
                        list.remove(i);

                        json.put("messages", new JSONArray(list));

                        save();

                        manager.updateUnread(unreadIncr);
                        manager.save();

                    } catch (final JSONException e) {
                        // ignore
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns a new array holding the same JSONObject instances. Adding or removing entries leaves
     * the list alone, but editing a message changes it.
     */
    public JSONArray cloneMessages() {
        JSONArray result = new JSONArray();
        final JSONArray array = json.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i != array.length(); ++i) {
                final JSONObject message = array.optJSONObject(i);
                result.put(message);
            }
        }
        return result;
    }
}
