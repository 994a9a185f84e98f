/*
 * Stand-in for Google Play services' GoogleApiClient: no Google service is reached here; connecting
 * and disconnecting do nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	private GoogleApiClient() {
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
