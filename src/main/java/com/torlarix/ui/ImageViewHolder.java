package com.torlarix.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.torlarix.everything.R;

/**
 * Holds a thumbnail's image and checkbox, looked up once when the cell is made.
 */
class ImageViewHolder extends RecyclerView.ViewHolder {
    final ImageView thumbnail;
    final CheckBox checkBox;

    ImageViewHolder(View view) {
        super(view);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
    }
}
