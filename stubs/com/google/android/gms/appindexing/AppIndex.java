/*
 * Stand-in for Google App Indexing's AppIndex: the indexing service is not rebuilt here; starting
 * and ending an action reports nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {

	/**
	 * The API a GoogleApiClient is built with.
	 */
	public static final Object API = new Object();

	/**
	 * The app index calls.
	 */
	public static final AppIndex AppIndexApi = new AppIndex();

	private AppIndex() {
	}

	public void start(GoogleApiClient client, Action action) {
	}

	public void end(GoogleApiClient client, Action action) {
	}
}
