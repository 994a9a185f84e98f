package com.torlarix.fragments;

import android.os.AsyncTask;

import java.io.File;

/*
 * Delete multiple files using AsyncTask
 */
public class DeleteImagesTask extends AsyncTask<String[], Void, Void> {
final ImageGalleryFragment fragment;
	public DeleteImagesTask(ImageGalleryFragment fragment){
		super();
		this.fragment = fragment;
	}
	/*
	 * Method which deletes each file contained in array
	 * called by doInBackground
	 */
   protected Void deleteFiles(String[]... delete) {

       // Only the first array is read. Paths that no longer exist are skipped and their store
       // entries are kept. For existing files the store entry is removed only once delete()
       // succeeds.
       for (String path : delete[0]) {
           File f = new File(path);
           if (f.exists()) {
               if (f.delete()) {
                   fragment.albumStore.removeFile(path);
               }
           }
       }
       return null;
   }

   /*
    * Called once deleting completes - hides the progress dialog, shows a toast & refreshes the gallery
    */
   protected void onDeleteFinished(Void a) {
       // Runs on the UI thread after the background work. It hides the dialog shown in
       // onPreExecute, then refresh reloads the list from the store.
       super.onPostExecute(a);
       fragment.hideProgress();
       fragment.showToast("Deleted!!");
       fragment.refresh();
   }

   @Override
   protected Void doInBackground(String[]... deleteFiles) {
       return deleteFiles(deleteFiles);
   }

   @Override
   protected void onPostExecute(Void arg) {
       onDeleteFinished(arg);
   }

   @Override
   protected void onPreExecute() {
       super.onPreExecute();
       fragment.showProgress();
   }

}
