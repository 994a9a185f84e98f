/*
 * Deletes the selected videos off the main thread and keeps the Videos screen in step. It shows
 * the delete progress first, updates the count after each deleted file, then reloads the list,
 * hides the dialog and shows a toast.
 */
package com.torlarix.everything;

import android.os.AsyncTask;

import java.io.File;

public class VideosDeleteTask extends AsyncTask<String[], Integer, Boolean> {
    private Videos videos;

    public VideosDeleteTask(Videos parent) {
        videos = parent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        videos.showDeleteProgress();
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        String[] paths = params[0];
        int total = paths.length;
        int progress = 0;
        for (String path : paths) {
            File temporary = new File(path);
            // A path that is missing or fails to delete is skipped, so the count can finish below
            // the total.
            if (temporary.exists() && temporary.delete()) {
                progress += 1;
                // publishProgress hands the pair to onProgressUpdate on the main thread, which
                // reads index 0 as the count and index 1 as the total.
                publishProgress(progress, total);
            }
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        int updated = progress[0];
        int total = progress[1];
        videos.updateDeleteProgress(updated, total);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        videos.reloadList();
        videos.hideDeleteProgress();
        videos.showDeletedToast();
    }
}
