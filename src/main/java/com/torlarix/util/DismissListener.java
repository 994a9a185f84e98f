/*
 * Reports the result of a delete dialog once it closes, whatever closed it, then clears the flag
 * shared with the other listeners.
 */
package com.torlarix.util;

import android.content.DialogInterface;

import com.torlarix.everything.R;

class DismissListener implements DialogInterface.OnDismissListener {

    final FileActions actions;

    DismissListener(FileActions actions) {
        this.actions = actions;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        if (actions.deleted) {
            actions.callback.showToast(actions.getString(R.string.toast_filedeleted));
        } else {
            actions.callback.showToast(actions.getString(R.string.notdeleted));
        }
        // The callback hears the result after the toast; resetting deleted afterward keeps the
        // next dialog from seeing this result.
        actions.callback.onDeleteResult(actions.deleted);
        actions.deleted = false;
    }
}
