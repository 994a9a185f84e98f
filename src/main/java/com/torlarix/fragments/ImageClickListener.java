/*
 * Handles taps on the image grid by writing the fragment's selectionMode and selectedCount fields
 * directly. A long press switches on selection mode and checks the pressed item. In selection mode
 * a tap toggles that item's checkbox and adjusts the count; otherwise it opens the image viewer.
 */
package com.torlarix.fragments;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.torlarix.everything.R;
import com.torlarix.ui.ImageListener;

class ImageClickListener implements ImageListener {
final ImageGalleryFragment fragment;
	ImageClickListener(ImageGalleryFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(View view, int position) {

	    // The count moves by one per toggle, so after three checks and one uncheck it is 2.
	    if (fragment.selectionMode) {
	        CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);

	        if (cBox.isChecked()) {
	            cBox.setChecked(false);
	            cBox.setVisibility(View.GONE);
	            fragment.selectedCount--;
	        } else {
	            cBox.setVisibility(View.VISIBLE);
	            cBox.setChecked(true);
	            fragment.selectedCount++;
	        }

	        Log.d("TAG", fragment.getResourceString(R.string.clickimage));
	    } else { // if selection mode is off
	        fragment.openImage(position);
	    }
	}
	@Override
	public void onItemLongClick(View view, int position) {
	    // A long press while selection mode is already on does nothing, so it cannot count an item
	    // twice.
	    if (!fragment.selectionMode) {
	        fragment.selectionMode = true;
	      
	        CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);
	        cBox.setVisibility(View.VISIBLE);
	        cBox.setChecked(true);
	        fragment.selectedCount++;
	    }
	}

}
