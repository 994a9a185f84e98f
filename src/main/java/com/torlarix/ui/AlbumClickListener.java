package com.torlarix.ui;

import android.view.View;

/**
 * Reports a tap on an album card to the adapter's AlbumListener, with the album's folder and
 * position. A tap before any listener is set does nothing.
 */
class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final String rootPath;
    final int position;

    AlbumClickListener(AlbumAdapter adapter, String rootPath, int position) {
        this.adapter = adapter;
        this.rootPath = rootPath;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAlbumClick(rootPath, position);
        }
    }
}
