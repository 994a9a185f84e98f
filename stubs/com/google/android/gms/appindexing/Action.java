/*
 * Stand-in for Google App Indexing's Action: the indexing service is not rebuilt here; an action is
 * reported to nobody, so it keeps nothing.
 */
package com.google.android.gms.appindexing;

public class Action {

	private Action() {
	}

	public static class Builder {

		public Builder(String type) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
