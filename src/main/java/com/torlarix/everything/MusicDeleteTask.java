/*
 * Deletes a batch of files off the main thread for the Music screen. It reports each successful
 * deletion as a count over the batch size, then dismisses progress, refreshes the screen and shows
 * a toast.
 */
package com.torlarix.everything;

import android.os.AsyncTask;

import java.io.File;

public class MusicDeleteTask extends AsyncTask<String[], Integer, Boolean> {
    private Music music;

    public MusicDeleteTask(Music parent) {
        music = parent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        music.updateProgressMessage();
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        String[] paths = params[0];
        int total = paths.length;
        int progress = 0;
        // Only files that existed and were deleted advance the count, so with 5 paths of which one
        // is missing the last update reads 4 of 5.
        for (String path : paths) {
            File file = new File(path);
            if (file.exists() && file.delete()) {
                progress += 1;
                publishProgress(progress, total);
            }
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Index 0 holds the deleted count and index 1 the total, in the order publishProgress sent
        // them.
        int updated = progress[0];
        int total = progress[1];
        music.updateDeleteProgress(updated, total);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        music.dismissProgress();
        music.afterDelete();
        music.showDeletedToast();
    }
}
