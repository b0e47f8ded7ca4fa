// Stand-in for Fabric, the kit loader of the retired Crashlytics SDK, which no registry serves: only what the
// app calls. It keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    /** A kit that Fabric starts. */
    public abstract static class Kit {
    }

    private static final List<Kit> sKits = new ArrayList<Kit>();

    public static synchronized void with(Context context, Kit... kits) {
        sKits.addAll(Arrays.asList(kits));
    }
}
