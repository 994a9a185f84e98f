package com.torlarix.ui;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.torlarix.customlayouts.RobotoTextView;

/**
 * Keeps an audio row's child views in the view tag, so getView skips the lookups when a row is
 * reused.
 */
class MusicViewHolder {
    ImageView icon;
    RobotoTextView title;
    RobotoTextView duration;
    CheckBox checkBox;
}
