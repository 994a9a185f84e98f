package com.torlarix.ui;

/**
 * Told by AlbumAdapter when an album is tapped.
 */
public interface AlbumListener {
    /**
     * @param rootpath the album's folder
     * @param position the album's position in the adapter
     */
    void onAlbumClick(String rootpath, int position);
}
