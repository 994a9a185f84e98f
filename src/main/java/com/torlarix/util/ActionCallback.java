package com.torlarix.util;

import android.view.View;

/**
 * Helper interface used by FileActions to communicate with External classes
 */
public interface ActionCallback {
    /**
     * Display a toast
     * @param msg
     */
    void showToast(String msg);

    /**
     * Display a snackbar
     * @param view
     * @param msg
     */
    void showSnackbar(View view, String msg);

    /**
     * Tell external class operation completed
     * @param result
     */
    void onDeleteResult(boolean result);

    /**
     * Tell external class deletion is due
     */
    void onDeleteConfirmed();
}
