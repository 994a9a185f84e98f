package com.torlarix.services;

import com.torlarix.media.LibraryListener;

/**
 * Listener that updates the notifications of a {@link FileSearcherPartialSD} and stops it.
 */
class PartialUpgradeListener implements LibraryListener {
    final FileSearcherPartialSD service;
    PartialUpgradeListener(FileSearcherPartialSD ctx) {
        service = ctx;
    }

    /**
     * Replaces the progress notification with the completion one. They use different ids, so the
     * completion notification remains.
     */
    @Override
    public void onIndexed() {
        //dismiss any initial notification
        service.cancelNotification();

        //show on completion notification
        service.showCompletedNotification();
    }

    @Override
    public void onFinish() {
        // The service's onDestroy cancels nothing, so the completion notification stays after the
        // stop.
        service.stopSelf();
    }
}
