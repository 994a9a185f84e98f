/*
 * Robolectric tests for the Bookmarks screen. setUp creates two files on external storage, records
 * both in the database and calls updateBookmark on one of them. The listing test shows that only
 * that file is then listed. The tests cover the rows' contents, tapping a row to open the file,
 * and long presses that remove bookmarks until the list is empty.
 */
package com.torlarix.everything;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.R.id;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	private File kept;
	private Bookmarks screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		kept = new File(Environment.getExternalStorageDirectory(), "kept.txt");
		File other = new File(Environment.getExternalStorageDirectory(), "other.txt");
		// Both files must be newly created; createNewFile returns false if a file already exists.
		assertTrue(kept.createNewFile() && other.createNewFile());
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.addFile(kept);
		db.addFile(other);
		// After this call only kept.txt is listed, as the first test checks.
		db.updateBookmark(kept.getPath(), "false");
		screen = Robolectric.buildActivity(Bookmarks.class).setup().get();
		list = screen.findViewById(R.id.listView);
	}

	/**
	 * Idles the main looper so a posted snackbar is shown before its text is read.
	 */
	private String snackbar() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) screen.findViewById(id.snackbar_text)).getText().toString();
	}

	@Test
	public void listsOnlyBookmarkedFiles() {
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("kept.txt", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
		assertEquals(kept.getPath(), ((TextView) row.findViewById(R.id.filePath)).getText().toString());
	}

	@Test
	public void tapOpensChooserOrSnackbarWhenNoAppOpensIt() throws Exception {
		list.performItemClick(list.getChildAt(0), 0, 0);
		// No app handles the file yet, so the tap starts nothing and shows a snackbar.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.snack_noapplicationotopenfile), snackbar());

		ShadowPackageManager pm = shadowOf(screen.getPackageManager());
		ComponentName viewer = new ComponentName("v.v", "v.v.Viewer");
		// Registers a viewer for ACTION_VIEW in the default category with file data of type
		// text/plain, so the next tap finds an app and starts a chooser.
		pm.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(viewer, filter);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(kept), view.getData());
	}

	@Test
	public void longPressRemovesBookmarkAndReloads() {
		File other = new File(kept.getParent(), "other.txt");
		// The same call on other.txt makes the reload list two rows, which the two long presses
		// then remove one at a time.
		screen.bookmarkStore.updateBookmark(other.getPath(), "false");
		screen.loadBookmarks();
		shadowOf(Looper.getMainLooper()).idle();
		// A held finger on the first row is a long press, which removes that bookmark and reloads
		// the list.
		ImageGalleryTest.finger(list, list.getChildAt(0), true);
		assertEquals(screen.getString(R.string.snack_bookmarkremoved), snackbar());
		assertEquals(1, list.getCount());
		ImageGalleryTest.finger(list, list.getChildAt(0), true);
		assertEquals(0, list.getCount());
		assertFalse(screen.bookmarkStore.isBookmarked(kept.getPath()));
		// Once no rows are left, the list's empty view is shown.
		assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
	}
}
