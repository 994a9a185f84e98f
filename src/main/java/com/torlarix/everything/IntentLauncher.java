/*
 * Lets a posted task start the given intent from the activity when it runs.
 */
package com.torlarix.everything;

import android.content.Intent;

class IntentLauncher implements Runnable {
    final MainActivity activity;
    final Intent intent;

    IntentLauncher(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
    }
}
