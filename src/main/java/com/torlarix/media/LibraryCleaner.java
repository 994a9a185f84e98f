/*
 * Holds a Context, a DatabaseHelper built from it, and a listener, which LibraryCleanupTask reads
 * directly.
 */
package com.torlarix.media;

import android.content.Context;

import com.torlarix.database.DatabaseHelper;

public class LibraryCleaner {
    Context context;
    DatabaseHelper database;
    /**
     * The listener must be set before LibraryCleanupTask runs, because the task calls it without a
     * null check.
     */
    public LibraryListener listener;
    public LibraryCleaner(Context context) {
        database = new DatabaseHelper(context);
        this.context = context;
    }

    public void setListener(LibraryListener listener)
    {
        this.listener=listener;
    }
}
