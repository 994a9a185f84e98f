package com.torlarix.everything;

import android.view.View;
import android.widget.Toast;

import com.torlarix.settings.AppFlags;

class SettingsRefreshClickListener implements View.OnClickListener {
    private Settings settings;

    SettingsRefreshClickListener(Settings parent) {
        settings = parent;
    }

    @Override
    public void onClick(View view) {
        // The indexing flag marks a refresh in progress, so a second tap only shows a message.
        if (AppFlags.isIndexing()) {
            settings.showToast(settings.getStringById(R.string.refresh_running));
        } else {
            // Set before resetIndex so that repeat taps during the refresh are turned away.
            AppFlags.setIndexing(true);
            Toast.makeText(settings, settings.getStringById(R.string.refresh), Toast.LENGTH_SHORT).show();
            settings.resetIndex();
        }
    }
}
