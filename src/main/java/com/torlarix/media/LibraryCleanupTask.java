/*
 * Walks the cleaner's stored directories on a worker thread, adds each directory found to its
 * database and then purges media buckets. The cleaner's listener hears onIndexed after the walk
 * and onFinish on the main thread.
 */
package com.torlarix.media;

import android.os.AsyncTask;

import com.torlarix.util.MediaStoreHelper;

import java.io.File;

public class LibraryCleanupTask extends AsyncTask<Void, Void, Void> {
    final LibraryCleaner cleaner;
    public LibraryCleanupTask(LibraryCleaner cleaner){this.cleaner=cleaner;}

    /**
     * Adds the given path and recurses only into subdirectories, so regular files inside are never
     * added. listFiles returns null for non-directories or on I/O errors, which ends the
     * recursion.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored,ConstantConditions")
    private void indexRecursive(File fileOrDirectory) {
        cleaner.database.addFile(fileOrDirectory);
        File[] files = fileOrDirectory.listFiles();
        if(files!=null) {
            for (File f : files)
                if (f.isDirectory())indexRecursive(f);}}

    /**
     * Paths that don't exist are skipped. onIndexed fires even when the array is empty.
     */
    private void indexDirectories(String[] paths) {
        for(String path:paths){
            File file=new File(path);
            if(file.exists()) {indexRecursive(file);}}
    cleaner.listener.onIndexed();}

    /**
     * An exception from any step is printed and the remaining steps are skipped, but onFinish
     * still runs afterwards.
     */
    protected Void cleanInBackground(Void... params) {
        try {
            indexDirectories(cleaner.database.getDirectories());
            MediaStoreHelper.purgeBuckets(cleaner.context);
        } catch(Exception e){e.printStackTrace();}
        return null;}

    protected void finishCleanup(Void result) {
        cleaner.listener.onFinish();
        super.onPostExecute(result);
    }

    @Override protected Void doInBackground(Void... params) {return cleanInBackground(params);}
    @Override protected void onPostExecute(Void result) {finishCleanup(result);}
}
