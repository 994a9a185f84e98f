package com.torlarix.ui;

import com.torlarix.customlayouts.RobotoTextView;

/**
 * Keeps a file row's text views in the view tag, so getView skips the lookups when a row is
 * reused.
 */
class BookmarkViewHolder {
    RobotoTextView name;
    RobotoTextView path;
}
