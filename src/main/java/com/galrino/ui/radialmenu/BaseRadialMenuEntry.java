package com.galrino.ui.radialmenu;

/**
 * One wedge of a RadialMenuView: its fill colour, its icon (a drawable resource id, 0 for none),
 * the label drawn in it and the name that rotateToItem(String) looks for.
 */
public class BaseRadialMenuEntry implements RadialMenuView.IRadialMenuEntry {

    private final int mColor;
    private final int mIcon;
    private final String mLabel;
    private final String mName;

    public BaseRadialMenuEntry(int color, int icon, String label, String name) {
        mColor = color;
        mIcon = icon;
        mLabel = label;
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getIcon() {
        return mIcon;
    }

    @Override
    public int getColor() {
        return mColor;
    }
}
