/*
 * Wraps a file with its modification time, read once at construction, so that sorting an array of
 * entries puts the most recently modified file first.
 */
package com.torlarix.fragments;

import java.io.File;

class FileEntry implements Comparable {
final GalleryFragment fragment;
	public File file;
	public long lastModified;

	public FileEntry(GalleryFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
		this.lastModified = file.lastModified();
	}

	/** Newest files first */
	@Override
	public int compareTo(Object other) {
		// The cast means comparing against anything other than a FileEntry throws
		// ClassCastException.
		long olm = ((FileEntry) other).lastModified;

		if (this.lastModified > olm) {
			return -1;
		} else if (this.lastModified == olm) {
			return 0;
		} else {
			return 1;
		}
	}
}
