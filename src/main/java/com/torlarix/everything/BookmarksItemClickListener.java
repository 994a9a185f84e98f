/*
 * Opens the bookmarked file behind a tapped row through the owning Bookmarks screen, passing the
 * row view along; rows must hold FileItem objects.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileItem;

class BookmarksItemClickListener implements AdapterView.OnItemClickListener {
    private Bookmarks bookmarks;

    BookmarksItemClickListener(Bookmarks parent) {
        bookmarks = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem file = (FileItem) parent.getItemAtPosition(position);
        bookmarks.openFile(file.getPath(), view);
    }
}
