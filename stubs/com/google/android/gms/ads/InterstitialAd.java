/*
 * Stand-in for Google Mobile Ads' InterstitialAd: an ad service is not rebuilt here; no ad is ever
 * loaded, so none is ever ready or shown, and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Sets the listener.
	 */
	public void a(a_2 listener) {
	}

	/**
	 * Whether an ad is loaded and ready to show: never, since no ad is ever served.
	 */
	public boolean a() {
		return false;
	}

	/**
	 * Shows the loaded ad; none is ever ready, so it does nothing.
	 */
	public void b() {
	}
}
