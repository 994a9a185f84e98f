/*
 * Starts a VideosDeleteTask for the paths captured when the dialog was built, once the
 * confirmation's positive button is pressed.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class VideosDeleteConfirmListener implements DialogInterface.OnClickListener {
    private Videos videos;
    private String[] selectedPaths;

    VideosDeleteConfirmListener(Videos parent, String[] paths) {
        videos = parent;
        selectedPaths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new VideosDeleteTask(videos).execute(selectedPaths);
    }
}
