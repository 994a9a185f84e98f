/*
 * Clears the activity's exitPressed flag when the posted task runs.
 */
package com.torlarix.everything;

class ResetFlagTask implements Runnable {
    final MainActivity activity;

    ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPressed = false;
    }
}
