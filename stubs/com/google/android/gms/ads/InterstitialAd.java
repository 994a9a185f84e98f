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

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Never: no ad is ever served.
	 */
	public boolean isLoaded() {
		return false;
	}

	/**
	 * No ad is ever ready, so it does nothing.
	 */
	public void show() {
	}
}
