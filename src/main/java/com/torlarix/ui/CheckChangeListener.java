/*
 * Ties one row's checkbox to a fixed list position, so check changes are stored through
 * SongAdapter.setChecked.
 */
package com.torlarix.ui;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SongAdapter adapter;
    final int position;
    CheckChangeListener(SongAdapter adapter, int position) {this.adapter=adapter; this.position=position;}
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        adapter.setChecked(position,b);
    }}
