/*
 * Runs one file search for the main activity. A query already in fileIndex is shown from the
 * cache; otherwise it is searched with searchFiles, shown and then cached. Once more than one
 * query is cached, the sweep menu item is made visible.
 */
package com.torlarix.everything;

import java.util.ArrayList;

class SearchRunnable implements Runnable {
    final SearchTextWatcher watcher;
    final String query;

    SearchRunnable(SearchTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        if (watcher.activity.fileIndex.containsKey(query)) {
            ArrayList list = watcher.activity.fileIndex.get(query);
            watcher.activity.setFileList(list);
        } else {
            ArrayList list = watcher.activity.fileRepository.searchFiles(query);
            watcher.activity.setFileList(list);
            watcher.activity.fileIndex.putList(query, list);
        }
        if (watcher.activity.fileIndex.size() > 1 && !watcher.activity.sweepItem.isVisible()) {
            watcher.activity.sweepItem.setVisible(true);
        }
    }
}
