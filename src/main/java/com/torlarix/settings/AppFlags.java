package com.torlarix.settings;

/**
 * Process-wide flags held in static fields. Both start false and go back to false only when the
 * process restarts.
 */
public class AppFlags {
    private static boolean enabled = false;
    private static boolean paused = false;

    public static void setEnabled(boolean enabled) {
        AppFlags.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPaused(boolean paused) {
        AppFlags.paused = paused;
    }

    public static boolean isPaused() {
        return paused;
    }
}
