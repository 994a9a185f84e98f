/*
 * Handles a tap in the menu built by FileActions.showMenu and routes the tapped index to the
 * matching action.
 */
package com.torlarix.util;

import android.content.DialogInterface;

import com.torlarix.model.FileItem;

class MenuClickListener implements DialogInterface.OnClickListener {
    final FileActions actions;
    final FileItem info;
    final String path;

    MenuClickListener(FileActions actions, String path, FileItem info){
        this.actions = actions;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // which is the item's index in showMenu's array, so these cases must follow that order;
        // every case dismisses the menu before the action starts, and an index outside 0 to 3 only
        // dismisses.
        switch (which) {
            case 0:
                dialog.dismiss();
                actions.toggleBookmark(path);
                break;
            case 1:
                dialog.dismiss();
                actions.shareFile(path, info.getFileType());
                break;
            case 2:
                dialog.dismiss();
                actions.confirmDelete(path);
                break;
            case 3:
                dialog.dismiss();
                actions.showProperties(info);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
