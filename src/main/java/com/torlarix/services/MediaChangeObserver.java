/*
 * Forwards each change reported for the content it is registered on to
 * StorageChangeObserver.startImageUpdater. The handler passed in sets the thread that onChange
 * runs on.
 */
package com.torlarix.services;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Starts the image updater on media change
 */
public class MediaChangeObserver extends ContentObserver {
    final StorageChangeObserver observer;
    public MediaChangeObserver(StorageChangeObserver ctx, Handler handler) {
        super(handler);
        observer = ctx;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true also delivers changes that are marked as self changes.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        observer.startImageUpdater();
    }
}
