package fenronor.pd.service;

import fenronor.pd.service.util.StartServiceSource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts MobilityService for the receivers (boot, user, alarm) and the HALF location provider. The
 * intent carries the action it is given, the caller's extras and the source of the start.
 */
public class ServiceLauncher {

    /** Extra holding the StartServiceSource name of a start request. */
    public static final String EXTRA_START_SOURCE = "StartServiceSource";

    public static void start(Context context, StartServiceSource source) {
        start(context, source, null);
    }

    public static void start(Context context, StartServiceSource source, Bundle extras) {
        launchWithName(context, MobilityService.ACTION_START, source, extras);
    }

    /** Starts the service with the default start action (used when an alarm fires). */
    public static void launch(Context context, StartServiceSource source, Bundle extras) {
        start(context, source, extras);
    }

    /** Starts the service with the given action; the service treats an action it does not serve as a start. */
    public static void launchWithName(Context context, String name, StartServiceSource source, Bundle extras) {
        Intent intent = new Intent(name);
        intent.setClassName(context.getPackageName(), MobilityService.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_START_SOURCE, source.name());
        context.startService(intent);
    }
}
