package com.torlarix.everything;

import com.google.android.gms.ads.a_2;

class MainAdListener extends a_2 {
    private MainActivity mainActivity;

    MainAdListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void c() {
        // Closes the main screen when this callback fires.
        mainActivity.finish();
    }
}
