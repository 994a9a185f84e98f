/*
 * Forwards an album tap to the hosting activity, which must be a Gallery, opening the album by its
 * path; position is ignored.
 */
package com.torlarix.fragments;

import com.torlarix.everything.Gallery;
import com.torlarix.ui.AlbumListener;

class AlbumOpenListener implements AlbumListener{
	final GalleryFragment fragment;
	AlbumOpenListener(GalleryFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAlbumClick(String rootpath, int position) {
		((Gallery)(fragment.getActivity())).openAlbum(rootpath);
	}

}
