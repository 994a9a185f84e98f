/*
 * Maps the chosen item of a dialog to an action on the Music screen: index 0 shares the paths, 1
 * asks to confirm their deletion, and 2 goes back.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final Music music;
    final String[] paths;

    DialogClickListener(Music music, String[] paths) {
        this.music = music;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index falls through the switch and does nothing.
        switch (which) {
            case 0:
                music.shareFiles(paths);
                break;
            case 1:
                music.confirmDelete(paths);
                break;
            case 2:
                music.onBackPressed();
                break;
        }
    }
}
