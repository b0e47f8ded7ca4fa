package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.Logger;

/**
 * Loads the SDK's native libraries when the app ships them; without them the SDK runs on Java alone.
 */
public class NativeLoader {

    private static final String[] LIBRARIES = {"ratatouille"};

    public static boolean loadLibraries(Context context) {
        boolean loaded = true;
        for (String library : LIBRARIES) {
            try {
                System.loadLibrary(library);
            } catch (UnsatisfiedLinkError e) {
                loaded = false;
                Logger.logWithContext(context, Logger.Level.WARNING, Logger.Category.SYSTEM, Logger.Type.DEFAULT, "NativeLoader", "loadLibraries()", "no native " + library);
            }
        }
        return loaded;
    }
}
