package com.torlarix.settings;

/**
 * Process-wide flags held in static fields. Both start false when the process starts.
 */
public class AppFlags {
    /**
     * A refresh of the main screen's list is due; MainActivity runs it on resume.
     */
    private static boolean refreshPending = false;
    /**
     * FileSearcherSD is indexing the storage.
     */
    private static boolean indexing = false;

    public static void setRefreshPending(boolean refreshPending) {
        AppFlags.refreshPending = refreshPending;
    }

    public static boolean isRefreshPending() {
        return refreshPending;
    }

    public static void setIndexing(boolean indexing) {
        AppFlags.indexing = indexing;
    }

    public static boolean isIndexing() {
        return indexing;
    }
}
