/*
 * Positive button of the delete dialog: it tells the callback that deletion is starting, deletes
 * the path through FileActions and stores the outcome in the shared deleted flag.
 */
package com.torlarix.util;

import android.content.DialogInterface;

import java.io.File;

/*
Deletes files and folders recursively
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

    final FileActions actions;
    final String path;

    DeleteClickListener(FileActions actions, String path) {
        this.actions = actions;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception leaves deleted at the false that confirmDelete set, and the dialog is
        // still dismissed so DismissListener reports the result.
        try {
            File itemFile = new File(path);
            actions.callback.onDeleteConfirmed();
            actions.deleted = actions.deleteRecursive(itemFile);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
