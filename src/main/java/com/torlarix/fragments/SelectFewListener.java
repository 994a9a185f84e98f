/*
 * Click handler for the one-item notice dialog; every index, including 0, leads to no action here,
 * so the dialog simply closes.
 */
package com.torlarix.fragments;

import android.content.DialogInterface;

class SelectFewListener implements DialogInterface.OnClickListener {
final ImageGalleryFragment fragment;
	SelectFewListener(ImageGalleryFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	      switch (whichButton) {
	          case 0:
	              break;
	      }
	}

}
