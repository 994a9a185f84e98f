package com.torlarix.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.everything.R;

/**
 * Holds an album card's cover and name, looked up once when the card is made.
 */
class AlbumViewHolder extends RecyclerView.ViewHolder {
    final ImageView cover;
    final RobotoTextView name;

    AlbumViewHolder(View view) {
        super(view);
        cover = (ImageView) view.findViewById(R.id.albumCover);
        name = (RobotoTextView) view.findViewById(R.id.albumName);
    }
}
