package com.torlarix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlarix.media.CacheClearTask;

/**
 * Started by StorageChangeObserver on a media change: reads the image folders again from the media
 * store, then stops itself.
 */
public class ImageDirectoryUpdaterSD extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start refreshes, including one that reaches an instance still running. The task
        // gets the application context, so it may finish after the service has stopped.
        new CacheClearTask().execute(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
