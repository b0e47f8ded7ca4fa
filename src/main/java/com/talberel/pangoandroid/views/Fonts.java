/*
 * Loads nine bundled TrueType fonts into shared typefaces and maps integer codes to them. Each
 * font is read from the app assets once, when the class first initialises, through
 * App.getContext(), so that context must be available before any member of Fonts is touched.
 * getTypeFace is the lookup: callers pass one of the *_CODE constants and get back the matching
 * cached Typeface, with no further asset access.
 */
package com.talberel.pangoandroid.views;

import android.graphics.Typeface;

import com.talberel.pangoandroid.App;

/**
 * Regular fonts:
 * - Asap Bold
 * - OpenSansHebrew Bold
 * - OpenSansHebrew Bold Italic
 * - OpenSansHebrew ExtraBold
 * - OpenSansHebrew ExtraBold Italic
 * - OpenSansHebrew Italic
 * - OpenSansHebrew Light
 * - OpenSansHebrew Light Italic
 * - OpenSansHebrew Regular
 */
public class Fonts {

    // Open Sans Hebrew
    public static final int OPEN_SANS_BOLD_CODE = 1;
    /**
     * Every font field is a static final built in the class initialiser, so all nine files are
     * opened together on first use, even if only one is ever asked for.
     */
    public static final Typeface OPEN_SANS_BOLD = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-Bold.ttf");

    /**
     * The codes run from 1 to 9 and serve as switch labels in getTypeFace, so each must stay a
     * distinct compile-time constant; a duplicate value would not compile.
     */
    public static final int OPEN_SANS_BOLD_ITALIC_CODE = 2;
    public static final Typeface OPEN_SANS_BOLD_ITALIC = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-BoldItalic.ttf");

    public static final int OPEN_SANS_EXTRA_BOLD_CODE = 3;
    public static final Typeface OPEN_SANS_EXTRA_BOLD = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-ExtraBold.ttf");

    public static final int OPEN_SANS_EXTRA_BOLD_ITALIC_CODE = 4;
    public static final Typeface OPEN_SANS_EXTRA_BOLD_ITALIC = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-ExtraBoldItalic.ttf");

    public static final int OPEN_SANS_ITALIC_CODE = 5;
    public static final Typeface OPEN_SANS_ITALIC = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-Italic.ttf");

    public static final int OPEN_SANS_LIGHT_CODE = 6;
    public static final Typeface OPEN_SANS_LIGHT = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-Light.ttf");

    public static final int OPEN_SANS_LIGHT_ITALIC_CODE = 7;
    public static final Typeface OPEN_SANS_LIGHT_ITALIC = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-LightItalic.ttf");

    public static final int OPEN_SANS_REGULAR_CODE = 8;
    public static final Typeface OPEN_SANS_REGULAR = Typeface.createFromAsset(App.getContext().getAssets(), "OpenSansHebrew-Regular.ttf");

    // Asap
    public static final int ASAP_BOLD_CODE = 9;
    /**
     * The only Asap face; it takes code 9, after the eight Open Sans Hebrew codes.
     */
    public static final Typeface ASAP_BOLD = Typeface.createFromAsset(App.getContext().getAssets(), "Asap-Bold.ttf");

    /**
     * Returns the cached typeface for a code, for example 6 gives OPEN_SANS_LIGHT and 9 gives
     * ASAP_BOLD; the same instance comes back on every call, since no new font is created here.
     */
    public static Typeface getTypeFace(int fontType) {
        // Stays null for any code outside 1 to 9, such as 0 or 10, because the switch has no
        // default branch.
        Typeface result = null;
        switch (fontType) {
            case OPEN_SANS_BOLD_CODE:
                result = OPEN_SANS_BOLD;
                break;
            case OPEN_SANS_BOLD_ITALIC_CODE:
                result = OPEN_SANS_BOLD_ITALIC;
                break;
            case OPEN_SANS_EXTRA_BOLD_CODE:
                result = OPEN_SANS_EXTRA_BOLD;
                break;
            case OPEN_SANS_EXTRA_BOLD_ITALIC_CODE:
                result = OPEN_SANS_EXTRA_BOLD_ITALIC;
                break;
            case OPEN_SANS_ITALIC_CODE:
                result = OPEN_SANS_ITALIC;
                break;
            case OPEN_SANS_LIGHT_CODE:
                result = OPEN_SANS_LIGHT;
                break;
            case OPEN_SANS_LIGHT_ITALIC_CODE:
                result = OPEN_SANS_LIGHT_ITALIC;
                break;
            case OPEN_SANS_REGULAR_CODE:
                result = OPEN_SANS_REGULAR;
                break;
            case ASAP_BOLD_CODE:
                result = ASAP_BOLD;
                break;
        }

        // Callers must handle null, which is returned for unknown codes rather than a fallback
        // font.
        return result;
    }
}
