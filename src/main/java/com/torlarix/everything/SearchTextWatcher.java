package com.torlarix.everything;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a delayed search for the main activity whenever the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * Held so the posted SearchRunnable can reach the activity's cache, helper and menu item.
     */
    final MainActivity activity;
    private Handler handler;
    private final long delayMillis;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
        // The no-argument Handler binds to the looper of the thread that builds this watcher, so
        // searches run on that thread.
        this.handler = new Handler();
        this.delayMillis = 5L;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable input) {
        String query = input.toString();
        // drop any pending search so only the latest input is searched
        try {
            // Passing null clears every pending callback on this handler, so typing quickly runs
            // only the last query.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 5 ms after the last edit.
        handler.postDelayed(new SearchRunnable(this, query), delayMillis);
    }
}
