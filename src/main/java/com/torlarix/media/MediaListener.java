package com.torlarix.media;

/**
 * MediaCleanupTask calls onIndexed on its worker thread once the files are
 * indexed, and onFinish on the main thread.
 */
public interface MediaListener {
    void onIndexed();
    void onFinish();
}
