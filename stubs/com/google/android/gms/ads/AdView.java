/*
 * Stand-in for Google Mobile Ads' AdView: an ad service is not rebuilt here; it shows nothing.
 * It is a View so that layouts can hold it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad is ever served, so the view stays empty.
	 */
	public void loadAd(AdRequest request) {
	}
}
