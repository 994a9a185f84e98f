/*
 * Serves an audio search from the Music screen's cache, filling the cache from searchAudio on a
 * miss, and then shows the cached list.
 */
package com.torlarix.everything;

import com.torlarix.model.AudioItem;

import java.util.ArrayList;

class MusicSearchRunnable implements Runnable {
    final MusicSearchWatcher watcher;
    final String query;

    MusicSearchRunnable(MusicSearchWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        if (!watcher.music.musicIndex.containsKey(query)) {
            ArrayList<AudioItem> list = watcher.music.fileRepository.searchAudio(query);
            watcher.music.musicIndex.putList(query, list);
        }
        // Reads back through the cache even after a miss, so the list shown is whatever putList
        // stored for this query.
        ArrayList<AudioItem> list = watcher.music.musicIndex.selectList(query);
        watcher.music.setFileList(list);
    }
}
