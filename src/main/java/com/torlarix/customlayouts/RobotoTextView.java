/*
 * TextView that applies FontManager's regular typeface in every constructor, so the font is set
 * both when built in code and when inflated from XML.
 */
package com.torlarix.customlayouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlarix.font.FontManager;

public class RobotoTextView extends TextView {
    public RobotoTextView(final Context context) { super(context);setCustomFont(null);  }
    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);setCustomFont(null);
    }
    public RobotoTextView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);setCustomFont(null);
    }
    /**
     * A null argument falls back to FontManager's regular typeface, and any other Typeface
     * replaces it.
     */
    public void setCustomFont(final Typeface tf) {
        if(tf==null)
            setTypeface(FontManager.getRegularTypeface(getContext()));
        else
            setTypeface(tf);
    }
}
