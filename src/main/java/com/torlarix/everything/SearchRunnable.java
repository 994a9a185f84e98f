package com.torlarix.everything;

import java.util.ArrayList;

/**
 * Serves a query from the activity's cache when it can, and queries the database only on a miss.
 */
class SearchRunnable implements Runnable {
    final SearchTextWatcher watcher;
    final String query;

    SearchRunnable(SearchTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        if (watcher.activity.searchCache.containsKey(query)) {
            ArrayList list = watcher.activity.searchCache.get(query);
            watcher.activity.showResults(list);
        } else {
            ArrayList list = watcher.activity.databaseHelper.searchFiles(query);
            watcher.activity.showResults(list);
            // Caching after display means the next identical query skips the database.
            watcher.activity.searchCache.put(query, list);
        }
        // The menu item is shown once more than one distinct query has been cached.
        if (watcher.activity.searchCache.size() > 1 && !watcher.activity.menuItem.isVisible()) {
            watcher.activity.menuItem.setVisible(true);
        }
    }
}
