package com.torlarix.everything;

import android.content.DialogInterface;

import com.torlarix.database.DatabaseHelper;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private ImageGallery gallery;
    private String[] selectedPaths;

    DeleteConfirmListener(ImageGallery parent, String[] paths) {
        gallery = parent;
        selectedPaths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseHelper imageStore = new DatabaseHelper(gallery);
        for (String path : selectedPaths) {
            File image = new File(path);
            // A row is removed once its file is gone, so an image that could not be deleted stays
            // in the grid.
            if (image.delete() || !image.exists()) {
                imageStore.removeFile(path);
            }
        }
        gallery.showToast(gallery.getString(R.string.deleted));
        // Reloads the images from the index, so the deleted ones leave the grid.
        gallery.exitSelectionMode();
    }
}
