/*
 * Copies an installed app's APK into an "Everything" folder on external storage on a background
 * thread, then reports the outcome through the owning Apps screen. execute must receive the source
 * path first and the base file name second. onPreExecute shows progress, doInBackground copies,
 * and onPostExecute shows either the saved path or a failure message.
 */
package com.torlarix.everything;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkSaveTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Path of the chosen target file, written on the worker thread and read by onPostExecute for
     * the success message.
     */
    private String savedPath;
    private Apps apps;

    public ApkSaveTask(Apps parent) {
        apps = parent;
    }

    @Override
    protected void onPreExecute() {
        apps.showProgress();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File sourceFile = new File(params[0]);
        String targetName = params[1];
        return saveApk(sourceFile, targetName);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            apps.showMessage(apps.loadString(R.string.toast_apksaved) + " at: " + savedPath);
        } else {
            apps.showMessage(apps.loadString(R.string.toast_apksavedfailed));
        }
        super.onPostExecute(result);
    }

    private boolean saveApk(File apk, String appName) {
        boolean status = true;
        String storageRoot = Environment.getExternalStorageDirectory().toString();
        String saveRoot;
        // Adds a separator only when the root lacks a trailing slash, so the folder path never
        // gets a double slash.
        if (storageRoot.endsWith("/")) {
            saveRoot = storageRoot + "Everything/";
        } else {
            saveRoot = storageRoot + "/Everything/";
        }

        // Appends "(n)" to the name until it no longer clashes with an existing file.
        File targetFile = new File(saveRoot + appName + ".apk");
        // If "Maps.apk" and "Maps(1).apk" both exist, the loop tries index 1, then index 2, and
        // stops at "Maps(2).apk".
        int fileIndex = 1;
        while (targetFile.exists()) {
            targetFile = new File(saveRoot + appName + "(" + fileIndex + ").apk");
            fileIndex += 1;
        }

        try {
            // mkdir creates only the Everything folder itself, one level under the storage root.
            File saveDirectory = new File(targetFile.getParent());
            if (!saveDirectory.exists()) {
                saveDirectory.mkdir();
            }

            savedPath = targetFile.getPath();

            // Both streams close when the copy ends, also when it fails.
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = new FileOutputStream(targetFile)) {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure, including a missing source file, makes the task report
            // failure.
            status = false;
        }

        return status;
    }
}
