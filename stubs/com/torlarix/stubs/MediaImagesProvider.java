/*
 * Stand-in for Android's MediaStore images provider, which Robolectric lacks: it answers queries on
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI with one row per image file found under external
 * storage. Tests and the start command register it with
 * Robolectric.setupContentProvider(MediaImagesProvider.class, "media").
 */
package com.torlarix.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class MediaImagesProvider extends ContentProvider {

	private static final String[] COLUMNS = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME
	};

	private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Lists the images under external storage, with the asked columns (all when projection is
	 * null). Selection and sort order are not used: the app passes none.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
		addImages(cursor, Environment.getExternalStorageDirectory());
		return cursor;
	}

	/**
	 * Adds a row for each image file under the folder, its subfolders included.
	 */
	private void addImages(MatrixCursor cursor, File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addImages(cursor, file);
			} else if (isImage(file)) {
				long id = cursor.getCount() + 1;
				// add(column, value) skips columns that are not in the cursor.
				cursor.newRow()
						.add(MediaStore.Images.Media._ID, id)
						.add(MediaStore.Images.Media.DATA, file.getPath())
						.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
			}
		}
	}

	private boolean isImage(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
