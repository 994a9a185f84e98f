package com.torlarix.everything;

import com.torlarix.database.DatabaseHelper;

/**
 * Runs while the storage permission is asked for. It opens the index database once, so its tables
 * are created before indexing and MainActivity use them.
 */
class SplashWorkerRunnable implements Runnable {
    private Splashscreen splashscreen;

    SplashWorkerRunnable(Splashscreen parent) {
        splashscreen = parent;
    }

    @Override
    public void run() {
        // The first open runs DatabaseHelper.onCreate, or onUpgrade for an older database. The
        // application context keeps the worker from holding on to the splash screen.
        DatabaseHelper database = new DatabaseHelper(splashscreen.getApplicationContext());
        database.getWritableDatabase();
        database.close();
    }
}
