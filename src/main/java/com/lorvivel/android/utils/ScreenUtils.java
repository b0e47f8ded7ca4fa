package com.lorvivel.android.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

/**
 * The width of the screen an activity shows on, in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getFragmentActivityScreenWidth(FragmentActivity activity) {
        return getScreenWidth(activity);
    }
}
