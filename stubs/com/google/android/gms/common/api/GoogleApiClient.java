/*
 * Stand-in for Google Play services' GoogleApiClient: no Google service is reached here; connecting
 * and disconnecting do nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	private GoogleApiClient() {
	}

	/**
	 * Connects.
	 */
	public void c() {
	}

	/**
	 * Disconnects.
	 */
	public void d() {
	}

	public static class Builder {

		public Builder(Context context) {
		}

		/**
		 * Adds an API.
		 */
		public Builder a(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
