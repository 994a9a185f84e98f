/*
 * On long press, updates the bookmark store with the row's path and current bookmark flag, shows a
 * removal snackbar, then reloads the list from the store.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileItem;

class BookmarksItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private Bookmarks bookmarks;

    BookmarksItemLongClickListener(Bookmarks parent) {
        bookmarks = parent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem file = (FileItem) parent.getItemAtPosition(position);
        bookmarks.bookmarkStore.updateBookmark(file.getPath(), file.isBookmarked());
        bookmarks.showSnackbar(view, bookmarks.loadString(R.string.snack_bookmarkremoved));

        // Reloading after the store update lets the list reflect the changed bookmark.
        bookmarks.loadBookmarks();
        return true;
    }
}
