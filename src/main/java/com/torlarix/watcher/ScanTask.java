/*
 * Walks the watcher's directory tree depth first with a stack, makes one ChildWatcher per folder
 * with the root included, then starts them all.
 */
package com.torlarix.watcher;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

class ScanTask implements Runnable {
    final FileWatcher watcher;

    ScanTask(FileWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        synchronized (watcher) {
            // A list that is already set means a scan ran with no stop since, so no watcher is
            // made twice.
            if (watcher.observers == null) {
                watcher.observers = new ArrayList();
                Stack stack = new Stack();
                stack.push(watcher.rootPath);

                while (!stack.isEmpty()) {
                    String parent = String.valueOf(stack.pop());
                    watcher.observers.add(new ChildWatcher(watcher, parent, watcher.mask));
                    File path = new File(parent);
                    File[] files = path.listFiles();
                    // listFiles gives null for an unreadable folder or a path that is not a
                    // folder; its watcher is kept but nothing below it is pushed.
                    if (files == null) continue;
                    for (File file : files) {
                        if (file.isDirectory()
                                && !file.getName().equals(".")
                                && !file.getName().equals("..")) {
                            stack.push(file.getPath());
                        }
                    }
                }
                // Watchers start only after the whole tree is listed, while the lock still keeps
                // onEvent from adding to the list.
                for (Iterator iterator = watcher.observers.iterator(); iterator.hasNext();) {
                    FileObserver observer = (FileObserver) iterator.next();
                    observer.startWatching();
                }
            }
        }
    }
}
