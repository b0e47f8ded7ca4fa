package org.fenberex.dialmyapp.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * The background of the map screens' send buttons, in the colours that the page configures: a
 * vertical gradient from the start to the end colour with a border, turned upside down while pressed.
 */
public final class MapsButtonBackgroundCreator {
    public static final String DEFAULT_START_COLOR = "#4A90D9";
    public static final String DEFAULT_END_COLOR = "#2D6BB0";
    public static final String DEFAULT_BORDER_COLOR = "#1F4F85";
    private static final float CORNER_RADIUS = 8f;

    private MapsButtonBackgroundCreator() {
    }

    public static StateListDrawable getMapsButtonBackground(float borderWidth, String borderColor, String startColor, String endColor) {
        int start = parse(startColor, DEFAULT_START_COLOR);
        int end = parse(endColor, DEFAULT_END_COLOR);
        int border = parse(borderColor, DEFAULT_BORDER_COLOR);

        StateListDrawable result = new StateListDrawable();
        result.addState(new int[]{android.R.attr.state_pressed}, gradient(end, start, borderWidth, border));
        result.addState(StateSet.WILD_CARD, gradient(start, end, borderWidth, border));
        return result;
    }

    private static GradientDrawable gradient(int from, int to, float borderWidth, int border) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{from, to});
        drawable.setCornerRadius(CORNER_RADIUS);
        if (borderWidth > 0)
            drawable.setStroke(Math.round(borderWidth), border);
        return drawable;
    }

    private static int parse(String color, String fallback) {
        try {
            return Color.parseColor(color != null ? color : fallback);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }
}
