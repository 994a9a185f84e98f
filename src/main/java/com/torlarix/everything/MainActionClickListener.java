/*
 * Disables the child2Layout view and toggles the main screen's custom menu when the bound view is
 * clicked.
 */
package com.torlarix.everything;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    private MainActivity mainActivity;

    MainActionClickListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void onClick(View view) {
        mainActivity.child2Layout.setEnabled(false);
        mainActivity.customMenu.toggle();
    }
}
