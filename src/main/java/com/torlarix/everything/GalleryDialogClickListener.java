/*
 * Handles the image source dialog: item 0 starts picking an image, item 1 stores "default" as the
 * cover and reloads the backdrop from the stored value, and other items do nothing.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class GalleryDialogClickListener implements DialogInterface.OnClickListener {
    private Gallery gallery;

    GalleryDialogClickListener(Gallery parent) {
        gallery = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                gallery.pickImage(); break;
            case 1:
                gallery.settingsStore.setCoverImage("default");
                gallery.loadBackdrop(gallery.settingsStore.getCoverImage());
                break;
            default:
                break;
        }
    }
}
