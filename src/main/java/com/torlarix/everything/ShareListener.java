package com.torlarix.everything;

import android.content.DialogInterface;

class ShareListener implements DialogInterface.OnClickListener {
    private ImageGallery gallery;
    private String[] selectedPaths;

    ShareListener(ImageGallery parent, String[] paths) {
        gallery = parent;
        selectedPaths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the dialog's item order: share, delete, clear selection.
        switch (which) {
            case 0:
                gallery.shareFiles(selectedPaths); break;
            case 1:
                gallery.confirmDelete(selectedPaths); break;
            case 2:
                // Leaving selection mode reloads the grid, which clears every checkbox.
                gallery.exitSelectionMode(); break;
        }
    }
}
