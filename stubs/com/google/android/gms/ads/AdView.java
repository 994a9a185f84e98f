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
	 * With no ad the banner takes no height; a plain View would fill all the room wrap_content offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/**
	 * No ad is ever served, so the view stays empty.
	 */
	public void loadAd(AdRequest request) {
	}
}
