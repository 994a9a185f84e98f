/*
 * Watches app bar scrolling for the Gallery screen and switches the collapsing toolbar title
 * between the span from buildTitleSpan and a single space.
 */
package com.torlarix.everything;

import android.support.design.widget.AppBarLayout;

// Shows the title only while the app bar is fully collapsed.
class GalleryOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private Gallery gallery;
    private boolean isCollapsed;
    /**
     * -1 means the range has not been read yet; it is read on the first offset change and then
     * cached.
     */
    private int scrollRange = -1;

    GalleryOffsetListener(Gallery parent) {
        gallery = parent;
        isCollapsed = false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // Offsets run from 0 down to minus the range, so with a range of 300 the bar is fully
        // collapsed at offset -300.
        if (scrollRange + verticalOffset == 0) {
            gallery.collapsingToolbar.setTitle(gallery.buildTitleSpan());
            isCollapsed = true;
        } else if (isCollapsed) {
            gallery.collapsingToolbar.setTitle(" ");
            isCollapsed = false;
        }
    }
}
