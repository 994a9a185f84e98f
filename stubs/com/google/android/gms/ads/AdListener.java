/*
 * Stand-in for Google Mobile Ads' ad listener: an ad service is not rebuilt here. Subclasses
 * override the callbacks they need; none is ever called, since no ad is ever shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Called when the ad is closed.
	 */
	public void onAdClosed() {
	}
}
