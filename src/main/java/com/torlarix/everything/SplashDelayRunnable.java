/*
 * Waits four seconds on whatever thread runs it, then opens the main screen; an interrupt during
 * the wait skips the opening.
 */
package com.torlarix.everything;

class SplashDelayRunnable implements Runnable {
    private Splashscreen splashscreen;

    SplashDelayRunnable(Splashscreen parent) {
        splashscreen = parent;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(4000);
            splashscreen.openMainActivity();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
