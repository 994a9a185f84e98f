package com.torlarix.media;

/**
 * MediaCleanupTask calls onStart on its worker thread and onFinish on the main thread.
 */
public interface MediaListener {
    void onStart();
    void onFinish();
}
