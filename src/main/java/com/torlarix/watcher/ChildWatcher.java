/*
 * Watches one folder and passes each of its events to the parent FileWatcher with the full path.
 */
package com.torlarix.watcher;

import android.os.FileObserver;

class ChildWatcher extends FileObserver {
    final FileWatcher parent;
    String path;

    public ChildWatcher(FileWatcher parent, String path, int mask) {
        super(path, mask);
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        // E.g. "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg"; FileObserver passes a null
        // name for some self events, which yields a path ending in "/null".
        String newPath = path + "/" + file;
        parent.onEvent(event, newPath);
    }
}
