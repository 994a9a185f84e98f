/*
 * Routes a choice from the share or delete list to the fragment, passing the paths captured when
 * the dialog was built. Index 0 shares them, index 1 asks for delete confirmation, and any other
 * index does nothing.
 */
package com.torlarix.fragments;

import android.content.DialogInterface;

class ShareDeleteChoiceListener implements DialogInterface.OnClickListener {
final ImageGalleryFragment fragment;
final String[] selectedImages;
	ShareDeleteChoiceListener(ImageGalleryFragment fragment, String[] selectedImages){
		super();
		this.fragment = fragment;
		this.selectedImages = selectedImages;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	    switch (whichButton) {
	        case 0:
	            fragment.shareImages(selectedImages);
	            break;
	        case 1:
	            fragment.confirmDelete(selectedImages);
	            break;
	    }
	}

}
