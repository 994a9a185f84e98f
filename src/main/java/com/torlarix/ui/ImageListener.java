package com.torlarix.ui;

import android.view.View;

/**
 * Told by RecyclerHost when a grid item is tapped or long-pressed.
 */
public interface ImageListener {
    /**
     * @param view the item's view, which holds its R.id.checkbox
     * @param position the item's adapter position
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
