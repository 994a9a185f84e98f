/*
 * Asks the main screen to schedule a refresh whenever the bound view is clicked.
 */
package com.torlarix.everything;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    private MainActivity mainActivity;

    MainClickListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void onClick(View view) {
        mainActivity.scheduleRefresh();
    }
}
