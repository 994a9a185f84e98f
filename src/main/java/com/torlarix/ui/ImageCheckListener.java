package com.torlarix.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Copies each checkbox change into the image adapter's flag for the position this listener was
 * built with, and shows the box only while it is checked.
 */
class ImageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ImageAdapter adapter;
    final int position;
    ImageCheckListener(ImageAdapter adapter, int position) {this.adapter=adapter; this.position=position;}
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        adapter.setSelected(position,b);
        compoundButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }}
