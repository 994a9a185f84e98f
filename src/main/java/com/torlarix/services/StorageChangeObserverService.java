/*
 * Watches each stored directory that exists on disk for changes for as long as the service lives.
 * onCreate reads the directory list from DatabaseHelper and starts one FileWatcher per existing
 * path, and watchers is kept parallel to paths. onDestroy walks the same indices to stop them.
 * START_STICKY asks the system to recreate the service if its process is killed.
 */
package com.torlarix.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torlarix.watcher.FileWatcher;
import com.torlarix.database.DatabaseHelper;

import java.io.File;

public class StorageChangeObserverService extends Service {
    private Context context;
    private DatabaseHelper repository;
    private String[] paths;
    private int pathCount;
    private FileWatcher[] watchers;

    public StorageChangeObserverService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        repository = new DatabaseHelper(this);
        paths = repository.getDirectories();
        pathCount = paths.length;
        watchers = new FileWatcher[pathCount];
        for (int i = 0; i < pathCount; i++) {
            String path = paths[i];
            File file = new File(path);
            // A missing directory is skipped, leaving a null slot at that index.
            if (!file.exists()) continue;
            watchers[i] = new FileWatcher(context, path);
            watchers[i].startWatching();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pathCount bounds both loops, so the indices match the arrays built in onCreate.
        for (int i = 0; i < pathCount; i++) {
            String path = paths[i];
            File file = new File(path);
            // a path may have appeared after onCreate, leaving no watcher for it
            if (file.exists() && watchers[i] != null)
                watchers[i].stopWatching();
        }
    }
}
