/*
 * Runs on the watcher's HandlerThread to stop every ChildWatcher, drop the list and end that
 * thread's looper.
 */
package com.torlarix.watcher;

import android.os.FileObserver;
import android.os.Looper;

import java.util.Iterator;

class StopTask implements Runnable {
    final FileWatcher watcher;
    StopTask(FileWatcher watcher){
        this.watcher = watcher;
    }
    @Override
    public void run() {
        synchronized (watcher) {
            if (watcher.observers != null) {
                for (Iterator iterator = watcher.observers.iterator(); iterator.hasNext();) {
                    FileObserver observer = (FileObserver) iterator.next();
                    observer.stopWatching();
                }
                watcher.observers.clear();
                // Nulling the list lets a later ScanTask build it again and makes onEvent skip new
                // folders until then.
                watcher.observers = null;
            }
        }
        // Quitting here, not in stopWatching, keeps the looper from dropping this task unrun.
        Looper.myLooper().quit();
    }
}
