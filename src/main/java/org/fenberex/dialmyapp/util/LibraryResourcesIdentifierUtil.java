package org.fenberex.dialmyapp.util;

import android.content.Context;

/**
 * Looks the library's resources up by name in the host application's package, since the library
 * is merged into it.
 */
public final class LibraryResourcesIdentifierUtil {
    private LibraryResourcesIdentifierUtil() {
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringIdentifier(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getIdIdentifier(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getMenuIdentifier(Context context, String name) {
        return get(context, name, "menu");
    }

    public static int getAndroidStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", "android");
    }

    public static int getAndroidIdIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", "android");
    }
}
