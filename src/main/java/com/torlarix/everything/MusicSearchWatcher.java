/*
 * Debounces typing on the Music screen. Each text change cancels every pending callback on its
 * handler and posts a MusicSearchRunnable for the latest text 5 ms later, so a fast burst of
 * keystrokes runs one search. It also shows the sweep menu item once the cache holds more than one
 * query.
 */
package com.torlarix.everything;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class MusicSearchWatcher implements TextWatcher {
    final Music music;
    private Handler handler;
    private final long delayMillis;

    MusicSearchWatcher(Music music) {
        this.music = music;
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
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(new MusicSearchRunnable(this, query), delayMillis);
        // The size is read before the posted search runs, so a query cached by that search is
        // counted only on the next text change.
        if (music.musicIndex.size() > 1) {
            if (!music.sweepItem.isVisible()) {
                music.sweepItem.setVisible(true);
            }
        }
    }
}
