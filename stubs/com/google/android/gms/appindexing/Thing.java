/*
 * Stand-in for Google App Indexing's Thing: the indexing service is not rebuilt here; a thing is
 * described to nobody, so it keeps nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	private Thing() {
	}

	public static class Builder {

		/**
		 * Sets the name.
		 */
		public Builder c(String name) {
			return this;
		}

		/**
		 * Sets the description.
		 */
		public Builder d(String description) {
			return this;
		}

		/**
		 * Sets the url.
		 */
		public Builder b(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
