/*
 * Positive-button handler for the delete confirmation dialog. It starts a background
 * DeleteImagesTask over the paths captured when the dialog was built, whatever button index
 * arrives.
 */
package com.torlarix.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
final ImageGalleryFragment fragment;
final String[] selImages;
	DeleteConfirmListener(ImageGalleryFragment fragment, String[] selImages){
		super();
		this.fragment = fragment;
		this.selImages = selImages;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	       new  DeleteImagesTask(fragment).execute(selImages);
	}

}
