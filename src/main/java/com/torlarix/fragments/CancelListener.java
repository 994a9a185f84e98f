/*
 * Negative-button handler for the delete confirmation dialog: it only dismisses the dialog, so no
 * selected file is touched.
 */
package com.torlarix.fragments;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
final ImageGalleryFragment fragment;
	CancelListener(ImageGalleryFragment fragment){
		super();
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	    
	}

}
