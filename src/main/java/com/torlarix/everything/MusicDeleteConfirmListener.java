/*
 * Starts a background delete of the captured paths for the owning Music screen when the dialog
 * button it is bound to is pressed.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class MusicDeleteConfirmListener implements DialogInterface.OnClickListener {
    private String[] paths;
    private Music music;

    MusicDeleteConfirmListener(Music parent, String[] paths) {
        music = parent;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new MusicDeleteTask(music).execute(paths);
    }
}
