/*
 * Opens the store page for the package name in the easyblock_packagename string resource when the
 * bound view is clicked.
 */
package com.torlarix.everything;

import android.view.View;

class SettingsEasyBlockClickListener implements View.OnClickListener {
    private Settings settings;

    SettingsEasyBlockClickListener(Settings parent) {
        settings = parent;
    }

    @Override
    public void onClick(View view) {
        settings.openPlayStore(settings.getStringById(R.string.easyblock_packagename));
    }
}
