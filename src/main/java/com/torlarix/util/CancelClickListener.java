/*
 * Negative button of the delete dialog; it only dismisses the dialog, and that dismissal then lets
 * DismissListener report that nothing was deleted.
 */
package com.torlarix.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final FileActions actions;

    CancelClickListener(FileActions actions) {
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
