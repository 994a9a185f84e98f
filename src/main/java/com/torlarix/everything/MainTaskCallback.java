/*
 * Relays delete and message callbacks to the main screen. A confirmed delete shows its progress
 * dialog, and the delete result hides that dialog again and reruns the search only on success.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.Toast;

import com.torlarix.util.ActionCallback;

class MainTaskCallback implements ActionCallback {
    private MainActivity mainActivity;

    MainTaskCallback(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void onDeleteConfirmed() {
        mainActivity.progressDialog.show();
    }

    @Override
    public void showSnackbar(View attachment, String message) {
        mainActivity.showSnackbar(attachment, message);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteResult(boolean result) {
        mainActivity.progressDialog.dismiss();
        if (result) {
            mainActivity.performSearch();
        }
    }
}
