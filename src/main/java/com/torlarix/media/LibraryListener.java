package com.torlarix.media;

/**
 * LibraryCleanupTask calls onStart on its worker thread and onFinish on the main thread.
 */
public interface LibraryListener {
    void onStart();
    void onFinish();
}
