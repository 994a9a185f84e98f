/*
 * Watches stored directories and the external image media store while the service runs. onCreate
 * reads directory paths from DatabaseHelper and starts a FileWatcher for each path that exists. It
 * also registers a MediaChangeObserver whose callbacks call startImageUpdater. onDestroy undoes
 * both steps using the same watchedCount and array, so those two must stay in step.
 */
package com.torlarix.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.watcher.FileWatcher;

import java.io.File;

/**
 * Monitors for any change to the storage device
 */
public class StorageChangeObserver extends Service {
    private int watchedCount;
    private Context context;
    private FileWatcher[] directoryWatchers;
    private String[] watchedPaths;
    private DatabaseHelper pathStore;
    private MediaChangeObserver mediaObserver;

    public void startImageUpdater() {
        Intent intent = new Intent(this, ImageDirectoryUpdaterSD.class);
        // Starting an ImageDirectoryUpdaterSD that is already running delivers another
        // onStartCommand to it instead of creating a second instance.
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        //instantiate a database manager
        pathStore = new DatabaseHelper(this);
        watchedPaths = pathStore.getDirectories();
        watchedCount = watchedPaths.length;

        //prepare to track changes
        directoryWatchers = new FileWatcher[watchedCount];

        for (int i = 0; i < watchedCount; ++i) {
            String path = watchedPaths[i];
            File file = new File(path);

            // A path that does not exist leaves a null slot and is not checked again. For example,
            // three stored paths with the second one missing give watchers at indexes 0 and 2
            // only.
            if (file.exists()) {
                directoryWatchers[i] = new FileWatcher(context, path);
                directoryWatchers[i].startWatching();
            }
        }

        //observe any changes in media
        mediaObserver = new MediaChangeObserver(this, new Handler());
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Passing true also reports changes on URIs below the images collection.
        getContentResolver().registerContentObserver(uri, true, mediaObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //stop the watchers that were started
        for (int i = 0; i < watchedCount; ++i) {
            // This check skips the null slots left in onCreate.
            if (directoryWatchers[i] != null) {
                directoryWatchers[i].stopWatching();
            }
        }

        //stop watching for media changes
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
