/*
 * Opens the Gallery screen's dialog for choosing an image source when the bound view is clicked.
 */
package com.torlarix.everything;

import android.view.View;

class GalleryButtonClickListener implements View.OnClickListener {
    private Gallery gallery;

    GalleryButtonClickListener(Gallery parent) {
        gallery = parent;
    }

    @Override
    public void onClick(View view) {
        gallery.showImageSourceDialog();
    }
}
