package com.torlarix.media;

/**
 * LibraryCleanupTask calls onIndexed on its worker thread once the files are
 * indexed, and onFinish on the main thread.
 */
public interface LibraryListener {
    void onIndexed();
    void onFinish();
}
