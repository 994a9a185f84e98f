package com.torlarix.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the app's Roboto typefaces. Android's "sans-serif" family is Roboto, so no font file is
 * bundled; the Context is taken for callers' convenience and not needed.
 */
public class FontManager {

    /**
     * The font of titles and headings: regular Roboto.
     */
    public static Typeface getDefaultFont(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

}
