package com.torlarix.ui;

import android.widget.CompoundButton;

/**
 * Copies each checkbox change into the music adapter's flag for the position this listener was
 * built with.
 */
class MusicCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MusicAdapter adapter;
    final int position;
    MusicCheckListener(MusicAdapter adapter, int position) {this.adapter=adapter; this.position=position;}
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        adapter.setChecked(position,b);
    }}
