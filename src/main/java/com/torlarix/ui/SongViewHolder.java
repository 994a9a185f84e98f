/*
 * Caches a song row's child views so that recycled rows skip repeated lookups.
 */
package com.torlarix.ui;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.torlarix.customlayouts.RobotoTextView;

class SongViewHolder {
    ImageView thumbnail;
    RobotoTextView title;
    RobotoTextView duration;
    CheckBox checkBox;
}
