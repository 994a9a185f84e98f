/*
 * Shows the page the Gallery screen records as current whenever the bound view is clicked.
 */
package com.torlarix.everything;

import android.view.View;

class GalleryActionClickListener implements View.OnClickListener {
    private Gallery gallery;

    GalleryActionClickListener(Gallery parent) {
        gallery = parent;
    }

    @Override
    public void onClick(View view) {
        gallery.showPage(gallery.currentPage);
    }
}
