/*
 * Runs the activity's search and then clears the refresh-pending flag in AppFlags, in that order.
 */
package com.torlarix.everything;

import com.torlarix.settings.AppFlags;

class DeferredRefresh implements Runnable {
    final MainActivity activity;

    DeferredRefresh(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.performSearch();
        AppFlags.setRefreshPending(false);
    }
}
