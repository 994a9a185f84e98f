package com.torlarix.everything;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    private ImageGallery gallery;

    DeleteCancelListener(ImageGallery parent) {
        gallery = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the selection is kept.
        dialog.dismiss();
    }
}
