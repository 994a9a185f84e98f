package com.torlarix.everything;

import android.content.DialogInterface;

/**
 * Maps dialog choices to actions on the given paths.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    final Music music;
    final String[] items;

    DialogClickListener(Music music, String[] paths) {
        this.music = music;
        this.items = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes must follow the order of the dialog's items. Any other index does nothing.
        switch (which) {
            case 0:
                music.shareFiles(items);
                break;
            case 1:
                music.confirmDelete(items);
                break;
            case 2:
                music.onBackPressed();
                break;
        }
    }
}
