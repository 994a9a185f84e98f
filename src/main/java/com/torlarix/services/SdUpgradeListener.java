package com.torlarix.services;

import com.torlarix.media.MediaListener;
import com.torlarix.settings.AppFlags;

/**
 * Listener that updates the notifications of a {@link FileSearcherSD} and stops it.
 */
class SdUpgradeListener implements MediaListener {
    final FileSearcherSD service;
    SdUpgradeListener(FileSearcherSD ctx) {
        service = ctx;
    }

    /**
     * Replaces the progress notification with the completion one. It also clears the indexing flag
     * that FileSearcherSD.onCreate set.
     */
    @Override
    public void onIndexed() {
        //dismiss progress notification
        service.cancelNotification();

        //show on completion notification
        service.showCompletedNotification();

        //mark indexing as done
        AppFlags.setIndexing(false);
    }

    @Override
    public void onFinish() {
        // The service's onDestroy cancels nothing, so the completion notification stays visible.
        service.stopSelf();
    }
}
