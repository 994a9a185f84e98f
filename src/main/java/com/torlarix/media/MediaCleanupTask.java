/*
 * Rebuilds the media database on a worker thread. It clears the database, scans storages, indexes
 * every directory and file under the stored directories, fills in audio durations and purges media
 * buckets. The manager's listener gets onIndexed after indexing and onFinish on the main thread.
 */
package com.torlarix.media;

import android.os.AsyncTask;

import com.torlarix.util.MediaStoreHelper;

import java.io.File;

public class MediaCleanupTask extends AsyncTask<Void, Void, Void> {
    final MediaManager manager;
    public MediaCleanupTask(MediaManager manager) {this.manager=manager;}

    @SuppressWarnings("ResultOfMethodCallIgnored,ConstantConditions")
    private void indexRecursive(File fileOrDirectory) {
        manager.database.addFile(fileOrDirectory);
        File[] files = fileOrDirectory.listFiles();
        // Unlike the library walk, plain files are added here as well as directories.
        if(files!=null) {for (File f : files) {if (f.isDirectory()) indexRecursive(f);else manager.database.addFile(f);}}
    }

    private void indexDirectories(String[] paths) {
        for(String path:paths){
            File file=new File(path);
            if(file.exists()) {indexRecursive(file);}}
    // This runs on the worker thread, even when no paths exist.
    manager.listener.onIndexed();}

    /**
     * The steps run in order, and the directory list is read only after the storage scan. An
     * exception stops the remaining steps, but onFinish is still called.
     */
    protected Void cleanInBackground(Void... params) {
        try {
            manager.database.clearAll();
            manager.scanner.scanStorages();
            indexDirectories(manager.database.getDirectories());
            manager.updateDurations();
            MediaStoreHelper.purgeBuckets(manager.context);
        } catch(Exception e) {e.printStackTrace();}
    return null;}

    protected void finishCleanup(Void result) {
        manager.listener.onFinish();
        super.onPostExecute(result);
    }

    @Override protected Void doInBackground(Void... params) {
        return cleanInBackground(params);}

    @Override protected void onPostExecute(Void result) {
        finishCleanup(result);}
}
