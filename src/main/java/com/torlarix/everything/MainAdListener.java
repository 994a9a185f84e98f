/*
 * Closes the main screen once the ad this listener is attached to is closed.
 */
package com.torlarix.everything;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    private MainActivity mainActivity;

    MainAdListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void onAdClosed() {
        mainActivity.finish();
    }
}
