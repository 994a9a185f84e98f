/*
 * Closes its dialog when the bound button is pressed, without calling back into the Music screen.
 */
package com.torlarix.everything;

import android.content.DialogInterface;

class MusicDismissListener implements DialogInterface.OnClickListener {
    private Music music;

    MusicDismissListener(Music parent) {
        music = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
