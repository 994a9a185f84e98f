/*
 * Closes the delete confirmation dialog when its negative button is pressed; nothing is deleted.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class VideosDeleteCancelListener implements DialogInterface.OnClickListener {
    private Videos videos;

    VideosDeleteCancelListener(Videos parent) {
        videos = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
