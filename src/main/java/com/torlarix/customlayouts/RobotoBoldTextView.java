/*
 * TextView that applies FontManager's bold typeface in every constructor, so the font is set both
 * when built in code and when inflated from XML.
 */
package com.torlarix.customlayouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlarix.font.FontManager;

public class RobotoBoldTextView extends TextView {

	public RobotoBoldTextView(final Context context) {
		super(context);
		setCustomFont(null);
	}

	public RobotoBoldTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(null);
	}

	public RobotoBoldTextView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(null);
	}
	/**
	 * A null argument falls back to FontManager's bold typeface, and any other Typeface replaces
	 * it.
	 */
	public void setCustomFont(final Typeface tf) {
		if(tf==null)
			setTypeface(FontManager.getBoldTypeface(getContext()));
		else
			setTypeface(tf);
	}
}
