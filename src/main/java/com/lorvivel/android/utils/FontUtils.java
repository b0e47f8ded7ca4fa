package com.lorvivel.android.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the SDK's widgets, loaded once from the app's assets (fonts/).
 */
public class FontUtils {

    private static FontUtils sInstance;

    private final Context context;
    private Typeface regular, light, medium, thin;

    private FontUtils(Context context) {
        this.context = context;
    }

    public static synchronized FontUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FontUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized Typeface getRegularTypeface() {
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return regular;
    }

    public synchronized Typeface getLightTypeface() {
        if (light == null) {
            light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return light;
    }

    public synchronized Typeface getMediumTypeface() {
        if (medium == null) {
            medium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return medium;
    }

    public synchronized Typeface getThinTypeface() {
        if (thin == null) {
            thin = Typeface.createFromAsset(context.getAssets(), "fonts/Aliron-Thin.ttf");
        }
        return thin;
    }
}
