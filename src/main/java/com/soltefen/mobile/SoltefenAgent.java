package com.soltefen.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.soltefen.mobile.exceptions.GlassboxRecordingException;
import com.soltefen.mobile.view.tags.CustomViewTagger;

import java.util.HashMap;
import java.util.Map;

/*
 * This class is deprecated.
 * Every call is delegated to the class Glassbox.
 */
@Deprecated
public final class SoltefenAgent {

    public static boolean isStarted() {

        return Glassbox.isStarted();

    }



    /**
     * Marks a view for adaptation by the agent.
     *
     * @param view the view to be adapted.
     */
    public static void adaptView(View view) {
        Glassbox.adaptView(view);
    }


    /**
     * Returns {@link CustomViewTagger} object for tagging.
     *
     * @return {@link CustomViewTagger} object.
     */
    public static CustomViewTagger getUserTagManager() {
        return Glassbox.getUserTagManager();

    }


    /**
     * Tags the event with specified data.
     *
     * @param eventName  event name
     * @param attributes Set of attributes to be tagged with the event.
     */
    public static void reportCustomEvent(String eventName, Map<String, Object> attributes) {
        Glassbox.reportCustomEvent(eventName, attributes);

    }



    /**
     * Tags the event with specified data.
     *
     * @param eventName  event name
     * @param data Set of attributes to be tagged with the event.
     */
    @Deprecated
    public static void reportEvent(String eventName, Map<String, String> data) {

        Map<String,Object> attributes = null;

        if (data != null) {
            attributes = new HashMap<>();
            attributes.putAll(data);
        }

        Glassbox.reportCustomEvent(eventName, attributes);


    }

   /**
     * Tags the activity as sensitive.
     *
     * @param activity The {@link Activity} to set as sensitive.
      */
    public static void setScreenAsSensitive(Activity activity) {

        Glassbox.setScreenAsSensitive(activity);

    }


    /**
     * Marks the screen with the given name as sensitive.
     *
     * @param screenName the rule to find a match for the sensitive screen.
    **/
    public static void setScreenAsSensitive(String screenName) {

        Glassbox.setScreenAsSensitive(screenName);

    }

    /**
     * Sets a {@link SessionCallback} listener.
     *
     * @param callback {@link SessionCallback}
     */
    public static void setSessionCallback(SessionCallback callback) {

        Glassbox.setSessionCallback(callback);

    }


    /**
     * Marks a view as sensitive.
     *
     * @param view the {@link View} to be sensitive
     */
    public static void setViewAsSensitive(View view) {
        Glassbox.setViewAsSensitive(view);
    }


    /**
     * Starts the recording, with certain set of default settings.
     *
     * @param context - a context, preferably Application context.
     * @throws GlassboxRecordingException start recording error

     */
    public static void start(Context context) throws GlassboxRecordingException {
        Glassbox.start(context);

    }


    /**
     * Starts the recording, using a {@link StartupSettings} object to set customised settings.
     *
     * @param settings - {@link StartupSettings} object
     * @throws GlassboxRecordingException start recording error
     */
    public static void start(StartupSettings settings) throws GlassboxRecordingException {

        Glassbox.start(settings);

    }




    /**
     * Stops Glassbox recording
     *
     */
    public static void stop() {
        Glassbox.stop();

    }

}
