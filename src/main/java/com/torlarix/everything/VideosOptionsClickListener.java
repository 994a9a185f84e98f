/*
 * Maps the selection options dialog to actions on the Videos screen: 0 shares the captured paths,
 * 1 asks to confirm deleting them, and 2 leaves selection mode through onBackPressed.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class VideosOptionsClickListener implements DialogInterface.OnClickListener {
    private Videos videos;
    private String[] selectedPaths;

    VideosOptionsClickListener(Videos parent, String[] paths) {
        videos = parent;
        selectedPaths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                videos.shareFiles(selectedPaths); break;
            case 1:
                videos.confirmDelete(selectedPaths); break;
            case 2:
                videos.onBackPressed(); break;
        }
    }
}
