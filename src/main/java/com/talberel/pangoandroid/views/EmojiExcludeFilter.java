package com.talberel.pangoandroid.views;

import android.text.InputFilter;
import android.text.Spanned;

/** An input filter that drops emoji (and other symbol characters) from what the user types. */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            int type = Character.getType(codePoint);
            boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.append(source, i, i + length);
            }
            i += length;
        }
        // null keeps the typed text as it is
        return kept;
    }
}
